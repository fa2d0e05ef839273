package com.oblaza.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.oblaza.android.config.AccountPrefs;
import com.oblaza.android.config.UserAccountCache;
import com.oblaza.android.db.AppDatabaseHelper;
import com.oblaza.stubserver.Store;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * The app keeps its account cache and database in statics that outlive a test: each test starts
 * with empty tables and an account read from its own preferences, and leaves none behind.
 */
public final class AccountRule extends ExternalResource {
    public final Application app = RuntimeEnvironment.getApplication();

    @Override
    protected void before() {
        // Drops the singletons an earlier test's application left behind before anything here
        // reads them.
        Host.reset();
        // After the reset, which also nulls the helper's instance, so the database has to be set
        // up again.
        AppDatabaseHelper.initialize(app);
    }

    @Override
    protected void after() {
        Host.reset();
    }

    /** Sets the login state, as the app finds it at its next start. */
    public void state(int loginState) {
        AccountPrefs.getInstance(app).setLoginState(loginState);
        // The account cache keeps the state it read earlier; dropping its instance makes the next
        // read take the new preference.
        forget();
    }

    /** A user put on the stub server and signed in on the device (login state 2). */
    public JsonObject signIn(Store store, String phone, String name) {
        JsonObject user = store.putUser("{phoneNumber: '" + phone + "', displayName: '" + name + "'}");
        AccountPrefs prefs = AccountPrefs.getInstance(app);
        prefs.setUserId(user.get("id").getAsLong());
        prefs.setToken(user.get("token").getAsString());
        prefs.setCountryCode("98");
        // Last, because state() drops the cached account: the next read then sees the id, token
        // and country code set above together.
        state(2);
        return user;
    }

    private static void forget() {
        ReflectionHelpers.setStaticField(UserAccountCache.class, "instance", null);
    }

    /** Idles the main looper until the condition holds, at most 5 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 100 steps of 50 ms bound the wait to about 5 s; the condition is checked before each
        // step.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs whatever the last step queued, whether the condition held or the time
        // ran out.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
