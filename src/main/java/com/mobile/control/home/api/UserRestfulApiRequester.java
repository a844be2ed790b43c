/*
 * Holds the static login call that UserServiceImpl consults before storing credentials.
 */
package com.mobile.control.home.api;

import android.content.Context;

public class UserRestfulApiRequester {

    public static boolean loginUser(Context context, String username, String password) {
        return true;

    }

}
