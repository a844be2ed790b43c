package com.mobile.control.home.service;

import com.mobile.control.home.model.UserModel;

import java.util.List;

/**
 * ClassName: UserService<br>
 * Function: service class for user management. <br>
 */
public interface UserService {

    /**
     * loginUser:(login the user information and whether to remember the password). <br>
     */
    boolean loginUser(String username, String password, int isChecked);

    /**
     * getAllUser:get the checked users' information. <br>
     */
    List<UserModel> getAllUser();

    /**
     * getCurrUser:get the latest login user's information.
     */
    UserModel getCurrUser();
}
