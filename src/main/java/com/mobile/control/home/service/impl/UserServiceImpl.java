/*
 * Implements login and lookup on top of the remote requester and the local user table. loginUser
 * stores credentials only after the requester reports success, then marks that user as current.
 * This order matters because saveUser clears the current flag. The read methods pass the
 * null-returning cases of UserDBUtil straight through.
 */
package com.mobile.control.home.service.impl;

import android.content.Context;

import com.mobile.control.home.api.UserRestfulApiRequester;
import com.mobile.control.home.constant.UserConstant;
import com.mobile.control.home.db.UserDBUtil;
import com.mobile.control.home.model.UserModel;
import com.mobile.control.home.service.UserService;

import java.util.List;

public class UserServiceImpl implements UserService, UserConstant {

    private Context context;

    public UserServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean loginUser(String username, String password, int isChecked) {
        boolean isSucc = UserRestfulApiRequester.loginUser(context, username, password);
        if (isSucc) {
            // The results of both database calls are ignored, so the returned value reflects only
            // the remote login.
            UserDBUtil.getInstance(context).saveUser(username, password, isChecked);
            UserDBUtil.getInstance(context).updateCurrUser(username);
        }
        return isSucc;
    }

    @Override
    public List<UserModel> getAllUser() {
        return UserDBUtil.getInstance(context).getAllUsers();
    }

    @Override
    public UserModel getCurrUser() {
        return UserDBUtil.getInstance(context).getCurrUser();
    }
}
