/*
 * Carries a status and an array of debit entries; each entry lists customer name, user id, mobile
 * number, amount, description, date, debit, closing balance and status as strings.
 */
package com.norsaza.vlsmulti.model;

public class DebitListResponse {
    private String status;
    /**
     * getDebits hands back this array itself, so edits through it change this response.
     */
    private DebitEntry[] debits;

    public String getStatus() {
        return status;
    }

    public DebitEntry[] getDebits() {
        return debits;
    }

    public static class DebitEntry {
        private String customerName;
        private String userId;
        private String mobileNo;
        private String amount;
        private String desc;
        private String date;
        private String debit;
        private String closingBalance;
        /**
         * Each entry has its own status, separate from the response-level status above.
         */
        private String status;

        public String getCustomerName() {
            return customerName;
        }

        public String getUserId() {
            return userId;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public String getAmount() {
            return amount;
        }

        public String getDesc() {
            return desc;
        }

        public String getDate() {
            return date;
        }

        public String getDebit() {
            return debit;
        }

        public String getClosingBalance() {
            return closingBalance;
        }

        public String getStatus() {
            return status;
        }
    }
}
