package com.facebook;

/**
 * Stand-in for the Facebook SDK 3 session states, which are not served here.
 */
public enum SessionState {
    CREATED, OPENED, CLOSED;

    public boolean isOpened() {
        return this == OPENED;
    }
}
