/*
 * Starts MainActivity and QuestionaryActivity against the stub server to check device registration
 * at first open and the feedback questionnaire. setUp clears the account cache before each test.
 * settings() reads AppSettings for the test application. startMain, makeFeedbackDue and
 * answerQuestions are the steps the tests share. The tests cover a single registration across two
 * starts, a retry after a refused registration, the feedback dialog leading to a submitted
 * questionnaire, a failed submit, and typed answers staying with their questions when list rows
 * are reused.
 */
package com.oblaza.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblaza.R;
import com.oblaza.android.Host;
import com.oblaza.android.config.UserAccountCache;
import com.oblaza.android.net.ServerRule;
import com.oblaza.android.net.request.Feedback;
import com.oblaza.android.prefs.AppSettings;
import com.oblaza.android.util.AppUtils;
import com.oblaza.android.view.dashboard.FeedbackAdapter;
import com.oblaza.android.view.dashboard2.FeedbackDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirstOpenAndFeedbackTest {
    @Rule
    public final ServerRule api = new ServerRule();
    @Rule
    public final Host.Fresh fresh = new Host.Fresh();

    @Before
    public void setUp() {
        UserAccountCache.getInstance(Host.app()).clear();
    }

    @Test
    public void deviceIsRegisteredOnceAcrossTwoStarts() throws Exception {
        startMain();
        // The user_registration flag marks a completed device registration.
        Host.await(() -> settings().preferences.getBoolean("user_registration", false));
        // The server takes the registration only with the id's SHA-512 in the hash header.
        assertTrue(api.server.store.devices.containsKey(AppUtils.getOrCreateUserId(Host.app())));
        // The first start also records that its first open was reported.
        assertTrue(settings().preferences.getBoolean("misc_adjust_main_first_open_reported", false));
        // The device records are cleared so that any registration by the second start would show
        // again.
        api.server.store.devices.clear();

        startMain();
        Host.settle(() -> !api.server.store.devices.isEmpty());

        // The second start finds user_registration already true and must not register the device
        // again.
        assertTrue(api.server.store.devices.isEmpty());
    }

    @Test
    public void refusedRegistrationIsSentAgainAtTheNextStart() throws Exception {
        // Listed routes are refused by the stub server and then appear under received("refused").
        api.server.store.refused.add("POST /v2/news/devices");
        startMain();
        Host.await(() -> !api.server.store.received("refused").isEmpty());
        Host.settle(() -> settings().preferences.getBoolean("user_registration", false));
        // After a refusal the flag stays false, which is what lets the next start try again.
        assertFalse(settings().preferences.getBoolean("user_registration", false));

        api.server.store.refused.clear();
        startMain();
        Host.await(() -> settings().preferences.getBoolean("user_registration", false));
        assertTrue(api.server.store.devices.containsKey(AppUtils.getOrCreateUserId(Host.app())));
    }

    @Test
    public void dueFeedbackLeadsToASubmittedQuestionnaire() throws Exception {
        api.server.store.putNews("{summaryId: 7, headLine: 'Rain', summary: 'Wet', tag: 'general'}");
        makeFeedbackDue();
        Activity main = startMain();
        Host.await(() -> Host.texts(main.getWindow().getDecorView()).contains("Rain"));
        List<Fragment> dialogs = ((MainActivity) main).getSupportFragmentManager().getFragments();
        // Only FeedbackDialog instances are kept; exactly one must be showing once the feed has
        // loaded.
        dialogs.removeIf(f -> !(f instanceof FeedbackDialog));
        assertEquals(1, dialogs.size());

        dialogs.get(0).getView().findViewById(R.id.txtLeft).performClick();
        // Tapping txtLeft starts the questionnaire, which is then started from the next recorded
        // intent and answered.
        Activity questionary = answerQuestions(Host.start(Host.next()));
        questionary.findViewById(R.id.txtSubmit).performClick();
        List<JsonObject> sent = api.server.store.received("feedback");
        // The activity finishes only after a successful submit, so this wait also covers the
        // request being received.
        Host.await(questionary::isFinishing);

        // "Somewhat" comes from the second radio button of the first question, "More sport" from
        // the text typed into the second.
        assertEquals("Somewhat", sent.get(0).getAsJsonArray("feedback").get(0).getAsJsonObject().get("answerText").getAsString());
        assertEquals("More sport", sent.get(0).getAsJsonArray("feedback").get(1).getAsJsonObject().get("answerText").getAsString());
        assertTrue(settings().preferences.getBoolean("feedback_submitted", false));
    }

    @Test
    public void failedSubmitKeepsTheQuestionnaireAndShowsTheError() throws Exception {
        Activity questionary = answerQuestions(Host.start(new Intent(Host.app(), QuestionaryActivity.class)));
        // The API address is moved away from the stub server so the submit fails; ServerRule
        // clears the property after the test.
        System.setProperty("hitt.api.url", "http://127.0.0.1:1/");

        questionary.findViewById(R.id.txtSubmit).performClick();
        Host.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals(questionary.getString(R.string.toast_general_something_went_wrong), ShadowToast.getTextOfLatestToast());
        // On failure the questionnaire stays open and is not marked as submitted.
        assertFalse(questionary.isFinishing());
        assertFalse(settings().preferences.getBoolean("feedback_submitted", false));
    }

    @Test
    public void typedAnswersStayWithTheirQuestionsWhenRowsAreReused() throws Exception {
        // Twelve text questions make the list long enough for scrolling to reuse its rows.
        api.server.store.questions = new JsonArray();
        for (int id = 1; id <= 12; id++) {
            api.server.store.questions.add(new JsonParser().parse("{id: " + id + ", questionText: 'Q" + id + "', answerType: 'text'}"));
        }
        RecyclerView list = Host.start(new Intent(Host.app(), QuestionaryActivity.class)).findViewById(R.id.list);
        Host.await(() -> list.getChildCount() > 0);
        RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(0));
        EditText field = row.itemView.findViewById(R.id.editText);
        field.setText("First");
        // Up to 100 scrolls of 40 px, about 4000 px in all; the loop stops once the first row's
        // holder is bound to a later question, while its position is still 0 or -1 it goes on.
        for (int i = 0; i < 100 && row.getAdapterPosition() <= 0; i++) {
            list.scrollBy(0, 40); // until the first row is reused for a later question
        }
        // The same EditText now belongs to a later question, so this text must go only to that
        // question.
        field.setText("Last");

        List<Feedback> answers = ((FeedbackAdapter) list.getAdapter()).feedbackRequest.getFeedback();
        assertEquals("First", answers.get(0).getAnswerText());
        assertEquals("Last", answers.get(row.getAdapterPosition()).getAnswerText());
        // "Last" must be stored once, so the reused field no longer writes into the first
        // question's answer.
        assertEquals(1, answers.stream().filter(a -> "Last".equals(a.getAnswerText())).count());
    }

    private static Activity answerQuestions(Activity questionary) throws Exception {
        RecyclerView list = questionary.findViewById(R.id.list);
        // The default questionnaire has two questions: a choice and a text answer.
        Host.await(() -> list.getChildCount() == 2);
        ((ViewGroup) list.getChildAt(0).findViewById(R.id.radioGroup)).getChildAt(1).performClick();
        ((EditText) list.getChildAt(1).findViewById(R.id.editText)).setText("More sport");
        return questionary;
    }

    private static void makeFeedbackDue() {
        // These values make the feedback dialog due at the next start of MainActivity.
        settings().preferences.edit().putBoolean("user_registration", true).putLong("user_registration_time", 1)
                .putLong("feedback_show_time", 30).putBoolean("feedback_enabled", true).commit();
    }

    private static AppSettings settings() {
        return AppSettings.getInstance(Host.app());
    }

    private static Activity startMain() throws Exception {
        return Host.start(new Intent(Host.app(), MainActivity.class));
    }
}
