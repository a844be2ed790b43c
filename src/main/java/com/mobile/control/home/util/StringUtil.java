package com.mobile.control.home.util;

public class StringUtil {

    /**
     * isPwdMatchRule:a password holds letters and digits only. <br>
     */
    public static boolean isPwdMatchRule(String password) {
        // matches needs the whole string to fit, so an empty password fails.
        return password.matches("[A-Za-z0-9]+");
    }

}
