/*
 * Carries a status and an array of users, each with only a user id and a name.
 */
package com.norsaza.vlsmulti.model;

public class UserSearchResponse {
    private String status;
    private User[] data;

    public String getStatus() {
        return status;
    }

    /**
     * Returns the array as held, or null.
     */
    public User[] getData() {
        return data;
    }

    public static class User {
        private String userId;
        private String name;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }
    }
}
