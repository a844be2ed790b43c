/*
 * Names the user table and its columns, the isCurr flag values and the creation statement.
 * UserDBUtilHelper reads columns by index, so it relies on the column order in CREATE_TABLE_USER:
 * username, password, isCurr, isChecked.
 */
package com.mobile.control.home.db.constant;

public interface UserDBConstant {
    /** Table name:t_user */
    String TABLE_USER = "t_user";

    /** column name:username, type:VARCHAR */
    String COLUMN_USER_NAME = "username";

    /** column name:password, type:VARCHAR */
    String COLUMN_USER_PWD = "password";

    /** column name:isCurr, type:INTEGER */
    String COLUMN_IS_CURR = "isCurr";

    /**
     * Since username is the primary key, after updateCurrUser at most one row holds IS_CURR.
     */
    int NOT_IS_CURR = 0;

    int IS_CURR = 1;

    /** column name:isChecked, type:INTEGER */
    String COLUMN_IS_CHECKED = "isChecked";

    String CREATE_TABLE_USER = "CREATE TABLE IF NOT EXISTS " + TABLE_USER
            + "(username VARCHAR(200) PRIMARY KEY," + "password VARCHAR(30)," + "isCurr INTEGER,"
            + "isChecked INTEGER);";
    
    String SELECT_TABLE_USER = "SELECT * FROM " + TABLE_USER + " ";
}
