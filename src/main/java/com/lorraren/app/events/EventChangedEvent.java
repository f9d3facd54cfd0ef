/*
 * Carries a single Event, set once in the constructor and returned by getEvent. A null is passed
 * through unchecked.
 */
package com.lorraren.app.events;

import com.lorraren.app.models.Event;

public class EventChangedEvent {

    private Event event;

    public Event getEvent() {
        return event;
    }

    public EventChangedEvent(Event event) {
        this.event = event;
    }
}
