/*
 * Carries a status, a name and a balance as strings; with no setters, each stays null unless
 * filled from outside.
 */
package com.norsaza.vlsmulti.model;

public class AccountInfoResponse {
    private String status;
    private String name;
    private String balance;

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getBalance() {
        return balance;
    }
}
