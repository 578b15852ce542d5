/*
 * Holds five strings: status, message, name, user name and user type.
 */
package com.norsaza.vlsmulti.model;

public class LoginResponse {
    private String status;
    private String message;
    private String name;
    private String userName;
    /**
     * User type is text, so any numeric check on it needs parsing first.
     */
    private String userType;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }
}
