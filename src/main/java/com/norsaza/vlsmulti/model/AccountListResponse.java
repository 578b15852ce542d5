/*
 * Carries a status, a message and an array of bank accounts, each holding name, number, IFSC code,
 * bank, beneficiary code and verify status as strings.
 */
package com.norsaza.vlsmulti.model;

public class AccountListResponse {
    private String status;
    private String message;
    private Account[] accounts;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the held array itself, not a copy, so changes to it show in this object; it is null
     * when no accounts were filled in.
     */
    public Account[] getAccounts() {
        return accounts;
    }

    /**
     * Static nested, so an account can be built without an outer response instance.
     */
    public static class Account {
        private String accountName;
        private String accountNo;
        private String ifscCode;
        private String bankName;
        private String beneficiaryCode;
        private String verifyStatus;

        public String getAccountName() {
            return accountName;
        }

        public String getAccountNo() {
            return accountNo;
        }

        public String getIfscCode() {
            return ifscCode;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBeneficiaryCode() {
            return beneficiaryCode;
        }

        public String getVerifyStatus() {
            return verifyStatus;
        }
    }
}
