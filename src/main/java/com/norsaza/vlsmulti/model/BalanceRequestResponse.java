/*
 * Carries a status plus an array of bank accounts, each holding bank name, account name, account
 * number, branch and IFSC as strings.
 */
package com.norsaza.vlsmulti.model;

public class BalanceRequestResponse {
    private String status;
    private BankAccount[] bankAccounts;

    public String getStatus() {
        return status;
    }

    /**
     * Returns the held array, not a copy; it is null when it was never filled.
     */
    public BankAccount[] getBankAccounts() {
        return bankAccounts;
    }

    public static class BankAccount {
        private String bankName;
        private String accountName;
        private String accountNumber;
        private String branch;
        private String ifsc;

        public String getBankName() {
            return bankName;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public String getBranch() {
            return branch;
        }

        public String getIfsc() {
            return ifsc;
        }
    }
}
