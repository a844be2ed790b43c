/*
 * Plain bean for one saved login: a name, a password and two int flags, one for the current-user
 * mark and one for the checkbox state, each stored as given without checks.
 */
package com.mobile.control.home.model;

public class UserModel {

    private String username;

    private String password;

    private int isCurr;

    private int isChecked;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setIsCurr(int isCurr) {
        this.isCurr = isCurr;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }
}
