/*
 * Modes for where maces may be stored, checked by MaceStorage.isBlocked.
 */
package com.garlanex.macelimiter.data;

public enum ChestAccess {

    ALL,
    NONE,
    NO_ENDER_CHEST
}
