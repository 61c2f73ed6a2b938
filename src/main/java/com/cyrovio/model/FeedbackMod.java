package com.cyrovio.model;

/**
 * One feedback reason with its checked state.
 */
public class FeedbackMod {
    private String reason;
    private boolean check;

    public FeedbackMod(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
