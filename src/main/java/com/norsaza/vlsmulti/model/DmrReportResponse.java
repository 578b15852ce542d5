/*
 * Carries a status and an array of report rows, each row holding twelve strings: mobile and
 * account numbers, status, date and time kept apart, amount, transaction id, opening and closing
 * balance, charge, debit and user id.
 */
package com.norsaza.vlsmulti.model;

public class DmrReportResponse {
    private String status;
    private DmrReport[] data;

    public String getStatus() {
        return status;
    }

    public DmrReport[] getData() {
        return data;
    }

    public static class DmrReport {
        private String mobileNo;
        private String status;
        private String accountNo;
        private String date;
        private String time;
        private String amount;
        private String txnId;
        /**
         * Balances stay strings, so no relation between them and the amount, charge or debit is
         * checked here.
         */
        private String openingBalance;
        private String closingBalance;
        private String charge;
        private String debit;
        private String userId;

        public String getMobileNo() {
            return mobileNo;
        }

        /**
         * The row status is separate from the response status returned by the outer getStatus.
         */
        public String getStatus() {
            return status;
        }

        public String getAccountNo() {
            return accountNo;
        }

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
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

        public String getCharge() {
            return charge;
        }

        public String getDebit() {
            return debit;
        }

        public String getUserId() {
            return userId;
        }
    }
}
