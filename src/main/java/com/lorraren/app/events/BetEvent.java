package com.lorraren.app.events;

/**
 * Carries a type string, set at construction and returned unchanged by getType.
 */
public class BetEvent {
    private String type;

    public BetEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
