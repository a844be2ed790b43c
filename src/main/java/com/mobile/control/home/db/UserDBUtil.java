/*
 * Stores login credentials in one SQLite table in the app's private database and tracks which user
 * is current. The constructor creates the table if it is absent. Each public method opens its own
 * connection and closes it in finally. saveUser always resets isCurr to 0, so callers must follow
 * it with updateCurrUser to mark the logged-in user. Exceptions are caught and reported as false
 * or null, not thrown.
 */
package com.mobile.control.home.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mobile.control.home.constant.UserConstant;
import com.mobile.control.home.db.constant.UserDBConstant;
import com.mobile.control.home.db.helper.UserDBUtilHelper;
import com.mobile.control.home.model.UserModel;

import java.util.ArrayList;
import java.util.List;

public class UserDBUtil extends BaseDBUtil implements UserDBConstant, UserConstant{
    
    /**
     * Created on the first getInstance call and then reused; the Context passed to any later call
     * is ignored.
     */
    private static UserDBUtil userDBUtil;
    
    /**
     * Used by openDB to reach the database file.
     */
    private Context ctx;
    
    protected UserDBUtil(Context ctx) {
        super();
        this.ctx = ctx;
        SQLiteDatabase db = null;
        try {
            // Creating the table here lets every later method assume it exists; IF NOT EXISTS
            // makes repeated construction harmless.
            db = openDB();
            db.execSQL(CREATE_TABLE_USER);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    
    public static UserDBUtil getInstance(Context context){
        if(userDBUtil == null){
            userDBUtil = new UserDBUtil(context);
        }
        return userDBUtil;
    }

    @Override
    protected synchronized SQLiteDatabase openDB() {
        // Each call returns a fresh handle that the caller must close.
        return ctx.openOrCreateDatabase("mobctrl.db", Context.MODE_PRIVATE, null);
    }
    
    public boolean saveUser(String username, String password, int isChecked){
        SQLiteDatabase db = null;
        try{
            db = openDB();
            ContentValues values = new ContentValues();
            values.put(COLUMN_USER_NAME, username);
            values.put(COLUMN_IS_CHECKED, isChecked);
            values.put(COLUMN_USER_PWD, password);
            // An existing row also loses its current flag here; updateCurrUser sets it again.
            values.put(COLUMN_IS_CURR, NOT_IS_CURR);
            // Looks up the username through the inherited helper before choosing between update
            // and insert.
            boolean isContains = isRowExisted(TABLE_USER,COLUMN_USER_NAME,username);
            if(isContains){
                // An existing user is updated whatever isChecked is, so saving with UNCHECKED
                // keeps the row but hides it from getAllUsers and getCurrUser.
                db.update(TABLE_USER, values, COLUMN_USER_NAME + "=?" , new String[]{username});
            }else if(!isContains && isChecked == CHECKED){
                // a new user is only stored when it is to be remembered
                db.insertOrThrow(TABLE_USER, null, values);
            }
            // Returns true even when nothing was written, e.g. a new user saved with UNCHECKED.
            return true;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }finally{
            if(db != null){
                db.close();
            }
        }
    }
    
    public boolean updateCurrUser(String username){
        SQLiteDatabase db = null;
        Cursor c = null;
        try{
            db = this.openDB();
            c = db.query(TABLE_USER, null, null, null, null, null, null);
            boolean isUpdate = false;
            // An empty table yields false.
            if(c.getCount() == 0){
                return isUpdate;
            }
            for(int i = 0 ; i < c.getCount(); i++){
                c.moveToPosition(i);
                // With all columns selected, index 0 is username, the first column in
                // CREATE_TABLE_USER. For example, with rows a and b and username b, a gets isCurr
                // 0, b gets 1, and the method returns true.
                String tUsername = c.getString(0);
                ContentValues values = new ContentValues();
                if(tUsername.equals(username)){
                    isUpdate = true;
                    values.put(COLUMN_IS_CURR, IS_CURR);
                    db.update(TABLE_USER, values, COLUMN_USER_NAME + "=?" , new String[]{tUsername});
                }else{
                    values.put(COLUMN_IS_CURR, NOT_IS_CURR);
                    db.update(TABLE_USER, values, COLUMN_USER_NAME + "=?" , new String[]{tUsername});
                }
            }
            // False when no row matches, in which case every row now has isCurr 0.
            return isUpdate;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }finally{
            if(c != null){
                c.close();
            }
            if(db != null){
                db.close();
            }
        }
    }
    
    public boolean deleteCurrUser(String username){
        SQLiteDatabase db = null;
        try {
            db = this.openDB();
            ContentValues values = new ContentValues();
            values.put(COLUMN_IS_CURR, NOT_IS_CURR);
            // Returns true even when no row has this username.
            db.update(TABLE_USER, values, COLUMN_USER_NAME + "=?" , new String[]{username});
            return true;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }finally{
            if(db != null){
                db.close();
            }
        }
    }
    
    public UserModel getCurrUser(){
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = this.openDB();
            // Both flags must be set, so a current but unchecked user yields null.
            c = db.query(TABLE_USER, null, COLUMN_IS_CURR+"="+IS_CURR+" AND "+COLUMN_IS_CHECKED+"="+CHECKED, null, null, null, null);
            if (!c.moveToFirst()) {
                return null;
            }
            return UserDBUtilHelper.buildUserInfoModel(c);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }
    
    public List<UserModel> getAllUsers(){
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = this.openDB();
            c = db.query(TABLE_USER, null, COLUMN_IS_CHECKED+"="+CHECKED, null, null, null, null);
            if (c.getCount() == 0) {
                // Returns null, not an empty list, when no checked rows exist, so callers must
                // handle null.
                return null;
            }
            List<UserModel> list = new ArrayList<UserModel>();
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                UserModel model = UserDBUtilHelper.buildUserInfoModel(c);
                list.add(model);
            }
            return list;
        }catch(Exception e){
            // Any failure also yields null, without printing the trace.
            return null;
        }finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }
}
