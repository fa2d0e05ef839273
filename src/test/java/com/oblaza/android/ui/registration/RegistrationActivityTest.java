/*
 * Walks RegistrationActivity through its phone, name and code steps against the stub server. The
 * next helper types into the single input and presses the next button, then waits for that button
 * to be enabled again as the sign that the step's server call ended. phoneAndName reaches the code
 * step, which most tests share. The tests check the login state, the stored account preferences,
 * the user records on the server, the activity result, and that a step in progress survives
 * recreation.
 */
package com.oblaza.android.ui.registration;

import static com.oblaza.android.AccountRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.oblaza.R;
import com.oblaza.android.AccountRule;
import com.oblaza.android.config.UserAccountCache;
import com.oblaza.android.net.ServerRule;
import com.oblaza.android.util.AppUtils;
import com.oblaza.android.view.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    @Rule
    public final ServerRule api = new ServerRule();
    @Rule
    public final AccountRule account = new AccountRule();

    private ActivityController<RegistrationActivity> controller;
    private RegistrationActivity activity;

    @Before
    public void start() {
        // setup runs the whole start sequence, so the first step is showing. The controller is
        // kept so that recreate can rebuild the same activity.
        controller = Robolectric.buildActivity(RegistrationActivity.class).setup();
        activity = controller.get();
    }

    /** Recreates the activity, as a rotation does. */
    private void recreate() {
        // recreate returns a new instance; the field must be reassigned or later lookups would
        // reach the destroyed one.
        activity = controller.recreate().get();
    }

    private EditText input() {
        return activity.findViewById(R.id.edit_text_registration);
    }

    /** Enters the text and presses next; waits for the server when the step asks it. */
    private void next(String text) throws InterruptedException {
        input().setText(text);
        activity.findViewById(R.id.button_next_step).performClick();
        // Only the button's enabled state is waited on, so a step that never disables it goes on
        // without waiting for anything else.
        await(() -> activity.findViewById(R.id.button_next_step).isEnabled());
    }

    private CodeFragment phoneAndName() throws InterruptedException {
        next("09121234567");
        // A one-letter name is refused with a toast and the name step stays, so the same input
        // then takes "Sara".
        next("A");
        assertEquals(activity.getString(R.string.toast_reg_name_too_short), ShadowToast.getTextOfLatestToast());
        next("Sara");
        // The cast fails if the flow did not reach the code step after a valid name.
        return (CodeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void signsUpANewUser() throws InterruptedException {
        phoneAndName();
        assertEquals("", input().getText().toString());
        // the code that the server sent is filled in after a moment
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Submits whatever code was filled in, so the test never needs to know the code itself.
        next(input().getText().toString());

        assertEquals(2, UserAccountCache.getInstance(account.app).getLoginState());
        SharedPreferences stored = account.app.getSharedPreferences("shared_pref_user_account", 0);
        // The user is looked up by the id stored on the device; a missing id reads as 0, which
        // finds no user and fails on the next line.
        JsonObject user = api.server.store.users.get(stored.getLong("user_id", 0));
        // The number typed as 09121234567 is kept as 989121234567: the leading 0 gives way to 98.
        assertEquals("989121234567", user.get("phoneNumber").getAsString());
        assertEquals("Sara", user.get("displayName").getAsString());
        // The token stored on the device must be the one the server issued for this user.
        assertEquals(user.get("token").getAsString(), stored.getString("user_token", null));
        assertEquals("989121234567", stored.getString("user_phone", null));
        assertEquals(1800, shadowOf(activity).getResultCode());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipFromTheFirstStartGoesOnAnonymously() {
        activity.findViewById(R.id.toolbar_button_skip).performClick();

        assertEquals(1, UserAccountCache.getInstance(account.app).getLoginState());
        assertEquals(1801, shadowOf(activity).getResultCode());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesAWrongPhoneNumber() throws InterruptedException {
        // Ten digits, one short of the eleven in 09121234567, so the number is refused and
        // PhoneFragment stays in the container.
        next("0912123456");

        assertEquals(activity.getString(R.string.toast_reg_invalid_phone_number), ShadowToast.getTextOfLatestToast());
        assertEquals(PhoneFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
    }

    @Test
    public void refusesAWrongCode() throws InterruptedException {
        phoneAndName();
        next("000000"); // the server's codes have five digits

        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_view_notice).getVisibility());
        // A refused code leaves the login state at 0 and creates no user on the server.
        assertEquals(0, UserAccountCache.getInstance(account.app).getLoginState());
        assertEquals(0, api.server.store.users.size());
    }

    @Test
    public void offersToResendWhenTheCountdownEnds() throws InterruptedException {
        CodeFragment code = phoneAndName();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_view_time).getVisibility());
        // The countdown field is set directly to 1 so that it runs out after one tick instead of a
        // full wait.
        code.secondsRemaining = 1;
        await(() -> activity.findViewById(R.id.text_view_resend).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.text_view_time).getVisibility());

        activity.findViewById(R.id.text_view_resend).performClick();
        await(() -> activity.findViewById(R.id.text_view_time).getVisibility() == View.VISIBLE);
        // A delta of 1 allows for one tick between the resend and this read; the countdown
        // restarts near 45.
        assertEquals(45, code.secondsRemaining, 1);
    }

    @Test
    public void goesOnWithTheNameAfterRecreation() throws InterruptedException {
        next("09121234567");
        recreate();
        // Recreation must restore the step's fragment without adding a second one.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());

        next("Sara");
        assertEquals(CodeFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
    }

    @Test
    public void signsUpWithTheCodeAfterRecreation() throws InterruptedException {
        phoneAndName();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The received code is read before recreation so the rebuilt activity can be checked
        // against it.
        String code = input().getText().toString();
        recreate();

        // The rebuilt subtext still names the number in its typed 09… form, passed through
        // AppUtils.toPersianDigits.
        assertEquals(activity.getString(R.string.registration_code_sent, AppUtils.toPersianDigits("09121234567")),
                ((TextView) activity.findViewById(R.id.text_view_registration_subtext)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_view_time).getVisibility());
        next(code);
        assertEquals(2, UserAccountCache.getInstance(account.app).getLoginState());
        assertEquals(1800, shadowOf(activity).getResultCode());
    }
}
