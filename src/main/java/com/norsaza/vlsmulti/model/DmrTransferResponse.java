/*
 * Holds status, message and a live id, all strings read through getters and never set inside the
 * class.
 */
package com.norsaza.vlsmulti.model;

public class DmrTransferResponse {
    private String status;
    private String message;
    private String liveId;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getLiveId() {
        return liveId;
    }
}
