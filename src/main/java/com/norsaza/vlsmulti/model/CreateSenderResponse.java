package com.norsaza.vlsmulti.model;

public class CreateSenderResponse {
    private String status;
    private String otp;

    public String getStatus() {
        return status;
    }

    public String getOtp() {
        return otp;
    }
}
