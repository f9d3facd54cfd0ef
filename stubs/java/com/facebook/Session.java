package com.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK 3 session, a sign-in service that is not served here. No session
 * opens by itself: only an explicit open(accessToken) call, as a test makes, opens the active
 * session, and every registered callback then hears of it.
 */
public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session activeSession;

    private final List<StatusCallback> callbacks = new ArrayList<>();
    private SessionState state = SessionState.CREATED;
    private String accessToken;

    public static Session getActiveSession() {
        if (activeSession == null || activeSession.state == SessionState.CLOSED) {
            activeSession = new Session();
        }
        return activeSession;
    }

    public void open(String accessToken) {
        this.accessToken = accessToken;
        state = SessionState.OPENED;
        for (StatusCallback callback : new ArrayList<>(callbacks)) {
            callback.call(this, state, null);
        }
    }

    public void addCallback(StatusCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    public SessionState getState() {
        return state;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
