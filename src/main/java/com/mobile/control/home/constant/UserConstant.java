/*
 * Integer flags written to the isChecked column; only CHECKED users are inserted, listed or
 * returned as current.
 */
package com.mobile.control.home.constant;

public interface UserConstant {

    int CHECKED = 1;

    int UNCHECKED = 0;

}
