/*
 * Holds status, message and an otp string, each returned by its getter without any check.
 */
package com.norsaza.vlsmulti.model;

public class CreateSenderResponse {
    private String status;
    private String otp;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getOtp() {
        return otp;
    }

    public String getMessage() {
        return message;
    }
}
