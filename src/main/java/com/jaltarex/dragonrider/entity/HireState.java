/*
 * Lists the three hiring states: NEUTRAL, HIRED and HOSTILE.
 */
package com.jaltarex.dragonrider.entity;

public enum HireState {
    NEUTRAL,
    HIRED,
    HOSTILE
}
