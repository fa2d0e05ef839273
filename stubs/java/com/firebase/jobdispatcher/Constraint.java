/*
 * Stand-in for Firebase JobDispatcher's Constraint (not served). Jobs here run at once, whatever
 * their constraints.
 */
package com.firebase.jobdispatcher;

public final class Constraint {
    public static final int ON_ANY_NETWORK = 2;

    private Constraint() {
    }
}
