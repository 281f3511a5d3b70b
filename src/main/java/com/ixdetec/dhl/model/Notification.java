/*
 * Plain holder with accessors. time stays text, so callers parse it before comparing or
 * formatting.
 */
package com.ixdetec.dhl.model;

/**
 * A stored push message; time is epoch milliseconds as text.
 */
public class Notification {

    private String message;

    private String time;

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
