/*
 * Carries a status and an array of banks, where each bank holds only its name; getBanks returns
 * that array as is.
 */
package com.norsaza.vlsmulti.model;

public class BankListResponse {
    private String status;
    private Bank[] banks;

    public String getStatus() {
        return status;
    }

    public Bank[] getBanks() {
        return banks;
    }

    public static class Bank {
        private String bankName;

        public String getBankName() {
            return bankName;
        }
    }
}
