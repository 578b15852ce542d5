/*
 * Holds status, mobile number, user name, balance, credit amount and a user detail string, each
 * returned unchanged.
 */
package com.norsaza.vlsmulti.model;

public class UserDetailsResponse {
    private String status;
    private String mobileNum;
    private String userName;
    /**
     * Balance and credit amount are strings, so sums or comparisons need parsing first.
     */
    private String balance;
    private String creditAmount;
    private String userDetail;

    public String getStatus() {
        return status;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public String getUserName() {
        return userName;
    }

    public String getBalance() {
        return balance;
    }

    public String getCreditAmount() {
        return creditAmount;
    }

    public String getUserDetail() {
        return userDetail;
    }
}
