/*
 * Shows ShareDialogFragment over a MessagingActivity, with the stub server as backend and device
 * contacts added through AddressBook.install(). The show helper builds the activity, shows the
 * sheet for news 7 and returns the empty-view button. answer replies to the sheet's READ_CONTACTS
 * request by hand. The tests cover sharing with a matched contact, a contact with a blank name, a
 * sheet restored after recreation, a refused permission, and an anonymous user.
 */
package com.oblaza.android.ui.share;

import static com.oblaza.android.AccountRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.oblaza.R;
import com.oblaza.android.AccountRule;
import com.oblaza.android.contacts.AddressBook;
import com.oblaza.android.net.ServerRule;
import com.oblaza.android.prefs.AppSettings;
import com.oblaza.android.ui.registration.RegistrationActivity;
import com.oblaza.android.ui.social.MessagingActivity;
import com.oblaza.stubserver.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogFragmentTest {

    @Rule
    public final ServerRule api = new ServerRule();
    @Rule
    public final AccountRule account = new AccountRule();

    private ActivityController<MessagingActivity> controller;
    private MessagingActivity activity;
    private ShareDialogFragment sheet;

    private View show() {
        controller = Robolectric.buildActivity(MessagingActivity.class).setup();
        activity = controller.get();
        // The id, headline and tag match the news each test puts in the store.
        sheet = ShareDialogFragment.newInstance(7, "Rain tomorrow", "general", 1);
        sheet.show(activity.getSupportFragmentManager(), null);
        // Idling the main looper commits the show transaction, so the dialog exists before its
        // views are looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The returned button is the grant button for a signed-in user and the register button for
        // an anonymous one.
        return sheet.getDialog().findViewById(R.id.empty_view_button);
    }

    /** Answers the sheet's contacts permission request. */
    private void answer(int result) {
        // The assertion checks that the last permission request was for contacts before it is
        // answered.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
        // A grant is also recorded in the shadow application, so any later permission check agrees
        // with the answer; a denial changes nothing there.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(account.app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The result reaches the sheet only through this call on the activity, with the request
        // code it asked with.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    @Test
    public void sharesTheNewsWithAContact() throws Exception {
        Store store = api.server.store;
        JsonObject me = account.signIn(store, "989121234567", "Sara");
        JsonObject reza = store.putUser("{phoneNumber: '989351112233', displayName: 'Reza'}");
        store.putNews("{summaryId: 7, headLine: 'Rain tomorrow', tag: 'general'}");
        AppSettings.getInstance(account.app).preferences.edit().putString("user_id", "device-1").commit();
        // The contact's number "0935 111 2233" differs in format from the server's "989351112233";
        // the single listed row and the conversation with Reza show that the two are matched.
        AddressBook.install().add("Reza K", "0935 111 2233", null);
        show();

        answer(PackageManager.PERMISSION_GRANTED);
        RecyclerView contacts = sheet.getDialog().findViewById(R.id.contact_recycler_view);
        await(() -> contacts.getChildCount() == 1);
        // A tap on the contact's name selects the contact as the recipient.
        contacts.getChildAt(0).findViewById(R.id.text_view_name).performClick();
        ((EditText) sheet.getDialog().findViewById(R.id.edit_text_message)).setText("Read this");
        sheet.getDialog().findViewById(R.id.button_send).performClick();
        // The sheet removes itself after a send, which ends this wait.
        await(() -> !sheet.isAdded());

        // The store holds one conversation, the one this share started.
        JsonObject conversation = store.conversations.values().iterator().next();
        assertEquals(me.get("id"), conversation.get("starterId"));
        assertEquals(reza.get("id"), conversation.get("recipientId"));
        assertEquals(7, conversation.get("newsId").getAsLong());
        assertEquals("Read this", store.messages.get(0).get("body").getAsString());
        // The report is sent after the sheet closes, so it is awaited apart from the conversation.
        await(() -> store.received("reports").size() == 1);
        assertEquals("shares", store.received("reports").get(0).get("type").getAsString());
    }

    @Test
    public void listsAContactWhoseNameIsBlank() throws Exception {
        Store store = api.server.store;
        account.signIn(store, "989121234567", "Sara");
        store.putUser("{phoneNumber: '989351112233', displayName: 'Reza'}");
        // A name of a single space must still give a row.
        AddressBook.install().add(" ", "0935 111 2233", null);
        show();

        answer(PackageManager.PERMISSION_GRANTED);
        RecyclerView contacts = sheet.getDialog().findViewById(R.id.contact_recycler_view);
        await(() -> contacts.getChildCount() == 1);
        assertEquals(1, contacts.getChildCount());
        // With a blank name the avatar text is empty.
        assertEquals("", ((TextView) contacts.getChildAt(0).findViewById(R.id.text_view_avatar)).getText().toString());
    }

    @Test
    public void aRecreatedSheetSharesTheSameNews() throws Exception {
        // The account is put in state 1 with no sign-in, unlike the tests that call signIn.
        account.state(1);
        api.server.store.putNews("{summaryId: 7, headLine: 'Rain tomorrow', tag: 'general'}");
        AppSettings.getInstance(account.app).preferences.edit().putString("user_id", "device-1").commit();
        show();
        // After recreation the fragment manager restores the sheet, and the sheet field still
        // points at the old instance.
        activity = controller.recreate().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The restored sheet is taken from the fragment manager, because only it is attached to
        // the new activity.
        ShareDialogFragment restored = (ShareDialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShareDialogFragment).findFirst().get();
        RecyclerView apps = restored.getDialog().findViewById(R.id.apps_recycler_view);
        // The last entry of the apps list is tapped, which sends a report.
        apps.getChildAt(apps.getChildCount() - 1).findViewById(R.id.text_view_app_name).performClick();
        await(() -> api.server.store.received("reports").size() == 1);
        // The report still carries news 7, so the sheet's arguments survive recreation.
        assertEquals(7, api.server.store.received("reports").get(0).get("newsId").getAsLong());
    }

    @Test
    public void refusedPermissionLeadsToTheAppSettings() throws Exception {
        account.signIn(api.server.store, "989121234567", "Sara");
        Button grant = (Button) show();
        assertEquals(activity.getString(R.string.social_share_button_grant), grant.getText().toString());

        answer(PackageManager.PERMISSION_DENIED);
        // After a denial the same button changes its text and opens the app's details page in
        // system settings.
        assertEquals(activity.getString(R.string.social_share_button_grant_from_setting), grant.getText().toString());
        grant.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.oblaza", settings.getData().toString());
    }

    @Test
    public void anonymousUserIsAskedToRegister() throws Exception {
        account.state(1);
        show().performClick();

        assertEquals(RegistrationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Idling lets the dismissal commit before isAdded is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(sheet.isAdded());
    }
}
