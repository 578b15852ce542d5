/*
 * Holds only an array of users, each with mobile number, name and commission rate as strings;
 * there is no status.
 */
package com.norsaza.vlsmulti.model;

public class UserListResponse {
    private UserItem[] users;

    public UserItem[] getUsers() {
        return users;
    }

    public static class UserItem {
        private String mobileNum;
        private String name;
        /**
         * The rate is a string with no unit or range checked here.
         */
        private String commissionRate;

        public String getMobileNum() {
            return mobileNum;
        }

        public String getName() {
            return name;
        }

        public String getCommissionRate() {
            return commissionRate;
        }
    }
}
