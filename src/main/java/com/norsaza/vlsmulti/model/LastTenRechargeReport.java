/*
 * Carries a status and an array of entries that LastTenRechargeReportAdapter turns into rows, one
 * entry per row, reading all eight fields of each.
 */
package com.norsaza.vlsmulti.model;

public class LastTenRechargeReport {
    private String status;
    private LastTenRechargeEntry[] data;

    public String getStatus() {
        return status;
    }

    public LastTenRechargeEntry[] getData() {
        return data;
    }

    public static class LastTenRechargeEntry {
        private String mobileNo;
        /**
         * The adapter calls equalsIgnoreCase on this value, so a null status throws while a row
         * binds.
         */
        private String status;
        private String date;
        /**
         * The adapter matches this code as text ignoring case, so a value such as 01 matches no
         * entry, not even the one for 1, and the network text is not set.
         */
        private String operatorCode;
        private String amount;
        private String txnId;
        private String closingBalance;
        private String userId;

        public String getMobileNo() {
            return mobileNo;
        }

        public String getStatus() {
            return status;
        }

        public String getDate() {
            return date;
        }

        public String getOperatorCode() {
            return operatorCode;
        }

        public String getAmount() {
            return amount;
        }

        public String getTxnId() {
            return txnId;
        }

        public String getClosingBalance() {
            return closingBalance;
        }

        public String getUserId() {
            return userId;
        }
    }
}
