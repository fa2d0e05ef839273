/*
 * Runs MessagingActivity against the stub server. open signs in Sara and seeds one conversation
 * about news 7, started by Reza with one message from him, and keeps the store's records in me,
 * other and conversation. The tests read and change these objects directly, for example to check
 * readByRecipient or to change a token. openChat waits for the conversation row, opens it and
 * waits for the chat's four items. row and viewTypes read the chat's rows and item types. Other
 * tests cover recreation, registration for an anonymous user, and logout when the server no longer
 * accepts the token.
 */
package com.oblaza.android.ui.social;

import static com.oblaza.android.AccountRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.oblaza.R;
import com.oblaza.android.AccountRule;
import com.oblaza.android.cache.ConversationEntity;
import com.oblaza.android.config.UserAccountCache;
import com.oblaza.android.data.FeedRepository;
import com.oblaza.android.db.AppDatabaseHelper;
import com.oblaza.android.db.dao.DaoMaster;
import com.oblaza.android.db.dao.DaoSession;
import com.oblaza.android.firebase.NewsTopics;
import com.oblaza.android.net.ServerRule;
import com.oblaza.android.prefs.AppSettings;
import com.oblaza.android.ui.registration.RegistrationActivity;
import com.oblaza.android.ui.share.ShareDialogFragment;
import com.oblaza.android.ui.social.conversations.ConversationsFragment;
import com.oblaza.android.view.activity.SplashActivity;
import com.oblaza.stubserver.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagingActivityTest {

    @Rule
    public final ServerRule api = new ServerRule();
    @Rule
    public final AccountRule account = new AccountRule();

    private JsonObject me, other, conversation;
    private ActivityController<MessagingActivity> controller;

    /** Signed in, with a conversation opened by another user two days ago about album 7, and his message of yesterday. */
    private MessagingActivity open() {
        Store store = api.server.store;
        me = account.signIn(store, "989121234567", "Sara");
        other = store.putUser("{phoneNumber: '989351112233', displayName: 'Reza'}");
        // imageLink holds two image URLs joined by ***.
        store.putNews("{summaryId: 7, headLine: 'Rain tomorrow', tag: 'general', imageLink: 'http://127.0.0.1:9/a.jpg***http://127.0.0.1:9/b.jpg'}");
        // 2880 minutes is 48 hours and the message's 1440 minutes is 24, so the chat gets two
        // separate date rows.
        conversation = store.putConversation("{starterId: " + other.get("id") + ", recipientId: " + me.get("id") + ", newsId: 7, minutesAgo: 2880}");
        store.putMessage("{conversationId: " + conversation.get("id") + ", from: " + other.get("id") + ", body: 'Look at this', minutesAgo: 1440}");
        controller = Robolectric.buildActivity(MessagingActivity.class).setup();
        return controller.get();
    }

    /** Opens the chat of the first conversation and waits for its items. */
    private static RecyclerView openChat(MessagingActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.conversations_recycler_view);
        // The wait needs the other user's number in the title, not just a row, before the row is
        // tapped.
        await(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.text_view_title).contains("989351112233"));
        list.getChildAt(0).performClick();
        // The chat view appears only after the click's fragment change, so it is awaited before it
        // is looked up.
        await(() -> activity.findViewById(R.id.chat_recycler_view) != null);
        RecyclerView chat = activity.findViewById(R.id.chat_recycler_view);
        // Four items: a date row, the news item, a date row for the message's day, and the
        // message.
        await(() -> chat.getAdapter().getItemCount() == 4);
        return chat;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheConversationsFromTheServer() throws Exception {
        RecyclerView list = open().findViewById(R.id.conversations_recycler_view);

        // the headline comes from the news API, the other user from the contacts path
        await(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.text_view_title).contains("Rain tomorrow")
                && text(list.getChildAt(0), R.id.text_view_title).contains("989351112233"));
        View row = list.getChildAt(0);
        // The other user is shown by phone number, not by the display name Reza kept on the
        // server.
        assertEquals("989351112233 shared Rain tomorrow with you", text(row, R.id.text_view_title));
        assertEquals("Look at this", text(row, R.id.text_view_subtitle));
        // The indicator is visible because the latest message comes from the other user and has
        // not been opened.
        assertEquals(View.VISIBLE, row.findViewById(R.id.image_view_unread_indicator).getVisibility());
        // Listing the conversations also stores news 7 in FeedRepository.
        assertNotNull(FeedRepository.getInstance(account.app).loadFeed(7));
    }

    @Test
    public void sendsAMessageInTheChat() throws Exception {
        MessagingActivity activity = open();
        RecyclerView chat = openChat(activity);

        assertEquals("989351112233", ((TextView) activity.findViewById(R.id.toolbar_name)).getText().toString());
        // date row, the album, a date row for yesterday, the message
        assertEquals("[0, 23, 0, 2]", viewTypes(chat).toString());
        assertEquals("Rain tomorrow", text(row(chat, 1), R.id.text_view_title));
        assertEquals(activity.getString(R.string.date_format_yesterday), text(row(chat, 2), R.id.text_view_date));
        // Opening the chat marks the conversation read on the server and clears the unread count
        // of every locally stored conversation.
        assertTrue(conversation.get("readByRecipient").getAsBoolean());
        assertEquals(0, DatabaseUtils.longForQuery(AppDatabaseHelper.getInstance().getReadableDatabase(), "SELECT SUM(UNREAD) FROM CONVERSATION_ENTITY", null));

        EditText input = activity.findViewById(R.id.edit_text_message);
        // The padding is trimmed before sending: " Thanks " goes out as "Thanks".
        input.setText(" Thanks ");
        activity.findViewById(R.id.button_send).performClick();
        await(() -> chat.getAdapter().getItemCount() == 5);

        // Index 1, because index 0 is the message seeded by open.
        JsonObject sent = api.server.store.messages.get(1);
        assertEquals("Thanks", sent.get("body").getAsString());
        assertEquals(other.get("id"), sent.get("to"));
        // The count went from 4 to 5, so the send added only the message, with view type 1, and no
        // new date row.
        assertEquals(1, viewTypes(chat).get(4).intValue());
        assertEquals("", input.getText().toString());

        // The share button on the news row opens the share sheet over the chat.
        row(chat, 1).findViewById(R.id.item_share).performClick();
        await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ShareDialogFragment));
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ShareDialogFragment));
    }

    @Test
    public void recreationKeepsOneListThatStillOpensChats() throws Exception {
        open();
        MessagingActivity activity = controller.recreate().get();

        // Recreation must not add a second conversations list on top of the restored one.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ConversationsFragment).count());
        assertEquals(4, openChat(activity).getAdapter().getItemCount());
    }

    @Test
    public void anOpenChatSurvivesRecreation() throws Exception {
        openChat(open());
        MessagingActivity activity = controller.recreate().get();

        RecyclerView chat = activity.findViewById(R.id.chat_recycler_view);
        await(() -> chat.getAdapter().getItemCount() == 4);
        // Row 3 is the seeded message, restored with the chat after recreation.
        assertEquals("Look at this", text(row(chat, 3), R.id.text_view_message));
    }

    private static View row(RecyclerView chat, int position) {
        // Scrolling and idling first lets the row be laid out; findViewHolderForAdapterPosition
        // returns null for a position that is not laid out.
        chat.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return chat.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<Integer> viewTypes(RecyclerView chat) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < chat.getAdapter().getItemCount(); i++) types.add(chat.getAdapter().getItemViewType(i));
        return types;
    }

    @Test
    public void anonymousUserIsAskedToRegisterAndSeesTheListAfterwards() throws Exception {
        // Account state 1 without signIn, so the list shows the empty view with its button.
        account.state(1);
        MessagingActivity activity = Robolectric.buildActivity(MessagingActivity.class).setup().get();
        View button = activity.findViewById(R.id.empty_view_button);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RegistrationActivity.class.getName(), request.intent.getComponent().getClassName());
        // Only the low 16 bits are compared, because a request started from a fragment through the
        // support library carries extra bits above them.
        assertEquals(123, request.requestCode & 0xffff);

        // The sign-in happens before the result is delivered, so the reload after result 1800
        // finds a signed-in user with no conversations.
        account.signIn(api.server.store, "989121234567", "Sara");
        shadowOf(activity).receiveResult(request.intent, 1800, new Intent());
        await(() -> activity.findViewById(R.id.empty_view_text).getVisibility() == View.VISIBLE
                && text(activity.findViewById(R.id.empty_view), R.id.empty_view_text).equals(activity.getString(R.string.conversations_empty_view_notice_no_conversations)));
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void logsOutWhenTheServerNoLongerKnowsTheToken() throws Exception {
        me = account.signIn(api.server.store, "989121234567", "Sara");
        // Only the server's record gets a new token, so the token kept on the device no longer
        // matches.
        me.addProperty("token", "another");
        // Topic subscriptions, a device id preference and one stored conversation are set up so
        // the checks below can show that logout clears them.
        NewsTopics.subscribe(1);
        NewsTopics.subscribe(2);
        AppSettings.getInstance(account.app).preferences.edit().putString("user_id", "device-1").commit();
        DaoSession tables = new DaoMaster(AppDatabaseHelper.getInstance().getWritableDatabase()).newSession();
        tables.conversationEntityDao.insert(new ConversationEntity(1, 2, 3, 7, 0, 0, "Hi", false, null, null));
        Robolectric.buildActivity(MessagingActivity.class).setup();

        // two handshakes 3 s apart
        for (int i = 0; i < 200 && shadowOf(account.app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
        }
        Intent restart = shadowOf(account.app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().isEmpty());
        assertEquals(0, UserAccountCache.getInstance(account.app).getLoginState());
        assertEquals(0, account.app.getSharedPreferences("shared_pref_user_account", 0).getAll().size());
        assertNull(AppSettings.getInstance(account.app).getUserId());
        // Logout also empties the local conversation table filled above.
        assertEquals(0, tables.conversationEntityDao.count());
    }
}
