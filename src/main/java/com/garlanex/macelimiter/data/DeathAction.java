/*
 * What happens to a player's maces on death; MaceDeath.action falls back to DROP.
 */
package com.garlanex.macelimiter.data;

public enum DeathAction {

    KEEP,
    DROP,
    DELETE
}
