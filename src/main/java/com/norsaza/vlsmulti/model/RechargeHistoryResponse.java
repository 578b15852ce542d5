/*
 * Carries a status and an array of recharges; each recharge holds mobile number, status,
 * description, time, network name, amount, transfer and purchase amounts, transaction id, opening
 * and closing balance and user id as strings.
 */
package com.norsaza.vlsmulti.model;

public class RechargeHistoryResponse {
    private String status;
    private RechargeEntry[] recharges;

    public String getStatus() {
        return status;
    }

    /**
     * The array is returned itself, not copied.
     */
    public RechargeEntry[] getRecharges() {
        return recharges;
    }

    public static class RechargeEntry {
        private String mobileNo;
        private String status;
        private String description;
        private String time;
        /**
         * Network is a name string here, while the report entries carry an operator code that has
         * to be mapped to a name.
         */
        private String network;
        private String amount;
        /**
         * Amount, transfer amount and purchase amount are three separate strings; nothing here
         * computes one from the others.
         */
        private String transferAmount;
        private String purchaseAmount;
        private String txnId;
        private String openingBalance;
        private String closingBalance;
        private String userId;

        public String getMobileNo() {
            return mobileNo;
        }

        public String getStatus() {
            return status;
        }

        public String getDescription() {
            return description;
        }

        public String getTime() {
            return time;
        }

        public String getNetwork() {
            return network;
        }

        public String getAmount() {
            return amount;
        }

        public String getTransferAmount() {
            return transferAmount;
        }

        public String getPurchaseAmount() {
            return purchaseAmount;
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

        public String getUserId() {
            return userId;
        }
    }
}
