/*
 * A status and message pair, both strings, with getters and no setters.
 */
package com.norsaza.vlsmulti.model;

public class OtpResponse {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
