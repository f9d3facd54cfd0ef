package com.lorraren.app.events;

import com.lorraren.app.models.User;

/**
 * Bus payload carrying the changed User; the constructor does not reject null.
 */
public class UserChangedEvent {

    private User user;

    public User getUser() {
        return user;
    }

    public UserChangedEvent(User user) {
        this.user = user;
    }
}
