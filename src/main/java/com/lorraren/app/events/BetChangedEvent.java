/*
 * Carries a single Bet, set once in the constructor and returned by getBet.
 */
package com.lorraren.app.events;

import com.lorraren.app.models.Bet;

public class BetChangedEvent {

    private Bet bet;

    public Bet getBet() {
        return bet;
    }

    public BetChangedEvent(Bet bet) {
        this.bet = bet;
    }
}
