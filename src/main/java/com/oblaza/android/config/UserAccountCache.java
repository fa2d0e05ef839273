/*
 * Holds an in-memory copy of the account fields, loaded once from AccountPrefs when the singleton
 * is built, with a fair read-write lock around access. Getters copy one field under the read lock.
 * clear resets the fields and writes them back to AccountPrefs under the write lock, so readers
 * holding the lock see either the old or the cleared values. Fields and the lock are public, and
 * LogoutTask changes them directly under the same write lock.
 */
package com.oblaza.android.config;

import android.content.Context;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class UserAccountCache {
    public int loginState;
    public long userId;
    public String phone;
    public String displayName;
    public String token;
    public String countryCode;
    public AccountPrefs prefs;
    public ReentrantReadWriteLock lock;

    private static UserAccountCache instance = null;

    public static UserAccountCache getInstance(Context context) {

        //lazy loading with double-checked locking
        if (instance == null) {
            synchronized (UserAccountCache.class) {
                if (instance == null) {
                    // The application context keeps this process-wide object from referencing a
                    // shorter-lived caller context.
                    instance = new UserAccountCache(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    private UserAccountCache(Context context) {
        prefs = AccountPrefs.getInstance(context);
        loginState = prefs.getLoginState();
        userId = prefs.getUserId();
        phone = prefs.getPhone();
        displayName = prefs.getDisplayName();
        token = prefs.getToken();
        countryCode = prefs.getCountryCode();
        // true makes the lock fair, granting it to waiting threads roughly in arrival order.
        lock = new ReentrantReadWriteLock(true);
    }

    public final int getLoginState() {
        lock.readLock().lock();
        int login_state = loginState;
        lock.readLock().unlock();
        return login_state;
    }

    public final long getUserId() {
        lock.readLock().lock();
        long user_id = userId;
        lock.readLock().unlock();
        return user_id;
    }

    public final String getToken() {
        lock.readLock().lock();
        String user_token = token;
        lock.readLock().unlock();
        return user_token;
    }

    public final void clear() {
        lock.writeLock().lock();
        // clear stores login state 1, whereas LogoutTask sets 0.
        loginState = 1;
        userId = 0;
        phone = null;
        displayName = null;
        token = null;
        countryCode = null;

        prefs.setLoginState(loginState);
        prefs.setUserId(userId);
        prefs.setPhone(phone);
        prefs.setDisplayName(displayName);
        prefs.setToken(token);
        prefs.setCountryCode(countryCode);
        lock.writeLock().unlock();
    }
}
