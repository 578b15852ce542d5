/*
 * Carries status, customer name, balance, monthly recharge, next recharge date and plan, every one
 * a string returned unchanged by its getter.
 */
package com.norsaza.vlsmulti.model;

public class CheckRechargeResponse {
    private String status;
    private String customerName;
    private String balance;
    private String monthlyRecharge;
    /**
     * The date is a string with no format enforced here.
     */
    private String nextRechargeDate;
    private String plan;

    public String getStatus() {
        return status;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getBalance() {
        return balance;
    }

    public String getMonthlyRecharge() {
        return monthlyRecharge;
    }

    public String getNextRechargeDate() {
        return nextRechargeDate;
    }

    public String getPlan() {
        return plan;
    }
}
