/*
 * Carries a status and an array of report entries, each holding mobile number, status, date plus a
 * separate dateTime, operator code, amount, transaction id, opening and closing balance, profit,
 * debit and user id as strings.
 */
package com.norsaza.vlsmulti.model;

public class RechargeHistoryReportResponse {
    private String status;
    private RechargeReportEntry[] data;

    public String getStatus() {
        return status;
    }

    /**
     * Returns the held array as is, or null if it was never filled.
     */
    public RechargeReportEntry[] getData() {
        return data;
    }

    public static class RechargeReportEntry {
        private String mobileNo;
        private String status;
        private String date;
        /**
         * Both date and dateTime are kept; nothing here ties them, so they can disagree.
         */
        private String dateTime;
        /**
         * The operator code is a string, so matching it against a number needs text comparison or
         * parsing.
         */
        private String operatorCode;
        private String amount;
        private String txnId;
        private String openingBalance;
        private String closingBalance;
        private String profit;
        private String debit;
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

        public String getDateTime() {
            return dateTime;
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

        public String getOpeningBalance() {
            return openingBalance;
        }

        public String getClosingBalance() {
            return closingBalance;
        }

        public String getProfit() {
            return profit;
        }

        public String getDebit() {
            return debit;
        }

        public String getUserId() {
            return userId;
        }
    }
}
