/*
 * Maps the cursor's current row to a UserModel by column position. It therefore needs all four
 * columns in table order, as a full-row query gives.
 */
package com.mobile.control.home.db.helper;

import android.database.Cursor;

import com.mobile.control.home.model.UserModel;

public class UserDBUtilHelper {
    public static UserModel buildUserInfoModel(Cursor c) {
        UserModel model = new UserModel();
        model.setUsername(c.getString(0));
        model.setPassword(c.getString(1));
        model.setIsCurr(c.getInt(2));
        model.setIsChecked(c.getInt(3));
        return model;
    }
}
