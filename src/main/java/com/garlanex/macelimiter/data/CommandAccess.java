/*
 * Enumerates the two command access levels, MEMBER and OPERATOR, as named values.
 */
package com.garlanex.macelimiter.data;

public enum CommandAccess {

    MEMBER,
    OPERATOR
}
