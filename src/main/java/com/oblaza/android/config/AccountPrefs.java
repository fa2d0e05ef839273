/*
 * Persists the signed-in user's login state, id, phone, display name, token and country code in
 * the shared_pref_user_account file through the typed get and put helpers of BasePreferences. One
 * instance is created lazily per process. The getters are package-private and are read by
 * UserAccountCache in this package, while the setters are public and return the put result.
 */
package com.oblaza.android.config;

import android.content.Context;

import com.oblaza.android.prefs.BasePreferences;

public class AccountPrefs extends BasePreferences {
    private static final String KEY_USER_LOGIN_STATE = "user_login_state";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_PHONE = "user_phone";
    private static final String KEY_DISPLAY_NAME = "user_display_name";
    private static final String KEY_USER_TOKEN = "user_token";
    private static final String KEY_COUNTRY_CODE = "country_code";

    /**
     * volatile makes an instance written inside the lock visible to threads doing the unlocked
     * first check.
     */
    private static volatile AccountPrefs instance = null;

    public static AccountPrefs getInstance(Context context) {

        //lazy loading with double-checked locking
        if (instance == null) {
            synchronized (AccountPrefs.class) {
                if (instance == null) {
                    // Only the first caller's context reaches the constructor; later calls get
                    // this instance whatever context they pass.
                    instance = new AccountPrefs(context);
                }
            }
        }

        return instance;
    }

    private AccountPrefs(Context context) {
        super(context);
    }

    @Override
    public final String getPreferenceName() {
        return "shared_pref_user_account";
    }

    int getLoginState() {
        return getInt(KEY_USER_LOGIN_STATE);
    }

    /**
     * The put* result is returned as a boolean, and the callers ignore it.
     */
    public final boolean setLoginState(int value) {
        return putInt(KEY_USER_LOGIN_STATE, value);
    }

    long getUserId() {
        return getLong(KEY_USER_ID);
    }

    public final boolean setUserId(long value) {
        return putLong(KEY_USER_ID, value);
    }

    String getPhone() {
        // The String getters pass null as the default, so a field never written reads as null in
        // UserAccountCache.
        return getString(KEY_USER_PHONE, null);
    }

    public final boolean setPhone(String value) {
        return putString(KEY_USER_PHONE, value);
    }

    String getDisplayName() {
        return getString(KEY_DISPLAY_NAME, null);
    }

    public final boolean setDisplayName(String value) {
        return putString(KEY_DISPLAY_NAME, value);
    }

    String getToken() {
        return getString(KEY_USER_TOKEN, null);
    }

    public final boolean setToken(String value) {
        return putString(KEY_USER_TOKEN, value);
    }

    String getCountryCode() {
        return getString(KEY_COUNTRY_CODE, null);
    }

    public final boolean setCountryCode(String value) {
        return putString(KEY_COUNTRY_CODE, value);
    }
}
