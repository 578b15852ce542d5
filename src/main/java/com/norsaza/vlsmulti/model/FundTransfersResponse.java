/*
 * Carries a status and an array of transfer entries; each entry holds the receiving user id, date,
 * transfer type, amount, name, description and balance as strings.
 */
package com.norsaza.vlsmulti.model;

public class FundTransfersResponse {
    private String status;
    private StockTransferEntry[] data;

    public String getStatus() {
        return status;
    }

    /**
     * Returns the array held, not a copy.
     */
    public StockTransferEntry[] getData() {
        return data;
    }

    public static class StockTransferEntry {
        private String toUserId;
        private String date;
        /**
         * Transfer type is a free string; nothing here limits it to a set of values.
         */
        private String transferType;
        private String amount;
        private String name;
        private String description;
        private String balance;

        public String getToUserId() {
            return toUserId;
        }

        public String getDate() {
            return date;
        }

        public String getTransferType() {
            return transferType;
        }

        public String getAmount() {
            return amount;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getBalance() {
            return balance;
        }
    }
}
