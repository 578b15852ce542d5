/*
 * Carries a status and an array of entries, each pairing a number with a name.
 */
package com.norsaza.vlsmulti.model;

public class CustomerCareResponse {
    private String status;
    private CustomerCare[] data;

    public String getStatus() {
        return status;
    }

    public CustomerCare[] getData() {
        return data;
    }

    /**
     * The number is a String, so whatever text it holds, a leading zero included, passes through
     * unchanged.
     */
    public static class CustomerCare {
        private String number;
        private String name;

        public String getNumber() {
            return number;
        }

        public String getName() {
            return name;
        }
    }
}
