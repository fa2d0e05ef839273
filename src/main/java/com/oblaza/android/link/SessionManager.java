package com.oblaza.android.link;

/**
 * Process-wide owner of the signed-in session; LogoutTask runs on its behalf when the server
 * rejects the stored token.
 */
public final class SessionManager {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    private SessionManager() {
    }
}
