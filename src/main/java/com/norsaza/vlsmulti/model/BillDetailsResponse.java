/*
 * Holds a flat set of strings about a bill: status, message, customer name and address, service
 * number, amounts and dates.
 */
package com.norsaza.vlsmulti.model;

public class BillDetailsResponse {
    private String status;
    private String message;
    private String customerName;
    private String customerAddress;
    private String serviceNo;
    /**
     * Amounts and dates are plain strings; nothing here parses or checks them, so any arithmetic
     * or date comparison needs parsing first.
     */
    private String billAmount;
    private String dueDate;
    private String billDate;
    private String dueAmount;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public String getServiceNo() {
        return serviceNo;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getDueAmount() {
        return dueAmount;
    }
}
