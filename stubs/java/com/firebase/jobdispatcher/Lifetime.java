/*
 * Stand-in for Firebase JobDispatcher's Lifetime (not served). Jobs here run at once, so how long
 * a scheduled job would be kept does not arise.
 */
package com.firebase.jobdispatcher;

public final class Lifetime {
    public static final int FOREVER = 2;

    private Lifetime() {
    }
}
