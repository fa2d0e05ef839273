/*
 * Runs a bottom sheet for sharing one news item, either to a contact inside the app or to another
 * app. setupDialog reads the news details from the arguments, wires the views and sheet behavior,
 * and decides what the contact area shows: a register prompt, a permission prompt, or contacts
 * from ContactSyncManager. Those contacts return through onResult and reach the adapter through
 * ContactsUpdateTask on the UI thread. Selecting a contact expands the sheet, and sending creates
 * a conversation, then posts the typed message if there is one. The helper listeners in this
 * package read and write its package-private fields.
 */
package com.oblaza.android.ui.share;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblaza.R;
import com.oblaza.android.config.UserAccountCache;
import com.oblaza.android.contacts.ContactInfo;
import com.oblaza.android.contacts.ContactSyncManager;
import com.oblaza.android.data.Callback;
import com.oblaza.android.domain.conversation.ConversationRepository;
import com.oblaza.android.domain.conversation.models.CreateConversationRequest;
import com.oblaza.android.domain.conversation.models.CreateConversationResponse;
import com.oblaza.android.domain.message.MessageRepository;
import com.oblaza.android.firebase.AnalyticsLogger;
import com.oblaza.android.log.AppLogger;
import com.oblaza.android.net.ApiClient;
import com.oblaza.android.prefs.AppSettings;
import com.oblaza.android.util.IntentHelper;
import com.oblaza.android.util.SoftKeyboardPadder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;

public final class ShareDialogFragment extends BottomSheetDialogFragment
        implements View.OnClickListener, Callback,
        ShareAppAdapter.OnAppSelectedListener,
        ContactAdapter.OnContactSelectedListener {

    /**
     * Read back from the arguments in setupDialog; used in the shared link, in the conversation
     * request and in share statistics.
     */
    long newsId;
    private String newsTitle;
    private String newsCategory;
    private int newsType;
    /**
     * Its height is subtracted from the content height to get the sheet's peek height.
     */
    View messageInputLayout;
    RecyclerView contactRecycler = null;
    private RecyclerView appRecycler = null;
    ContactAdapter contactAdapter = null;
    private ShareAppAdapter appAdapter = null;
    private EditText messageInput;
    /**
     * Stays null when the content's parent has no BottomSheetBehavior; every use either checks for
     * null or is set up only when it was assigned.
     */
    BottomSheetBehavior bottomSheet = null;
    /**
     * Set by onContactSelected; null means no contact is chosen, which keeps the sheet collapsed
     * and makes sending only log.
     */
    ContactModel selectedContact = null;
    private View emptyView;
    private ImageView emptyViewImage;
    private TextView emptyViewText;
    private Button emptyViewButton;
    private SoftKeyboardPadder layoutHelper;
    /**
     * Set once the permission is denied and the system will not ask again; it selects the button
     * text that points to settings.
     */
    boolean permissionDeniedPermanently = false;

    @Override
    public final void onResult(Object result)
    {
        // The result is cast to a list of ContactInfo without a check; this callback is passed
        // only to ContactSyncManager calls.
        List<ContactInfo> loadedContacts = (List<ContactInfo>) result;
        if (isAdded()) {
            if (loadedContacts == null || loadedContacts.size() == 0) {
            }
            else {
                List<ContactModel> contacts = new ArrayList<>();
                for (ContactInfo contactInfo : loadedContacts) {
                    // Avatar text: initials of the first one or two words of the name
                    String title = contactInfo.name.trim();
                    // A name made of only whitespace trims to "" and gets no initial.
                    String[] parts = title.split("\\s+");
                    String initial;
                    if (title.isEmpty()) {
                        initial = "";
                    }
                    else if (parts.length == 1) {
                        initial = "" + parts[0].charAt(0);
                    }
                    else {
                        // Example: "ana maria lopez" gives "a.m", which is upper-cased to "A.M";
                        // the single word "bob" gives "B".
                        initial = parts[0].charAt(0) + "." + parts[1].charAt(0);
                    }
                    contacts.add(new ContactModel(contactInfo.contactId, contactInfo.phone, contactInfo.name, initial.toUpperCase()));
                }
                // Adapter changes must happen on the UI thread, so the update is posted there; the
                // task checks isAdded again because the fragment can detach before it runs.
                getActivity().runOnUiThread(new ContactsUpdateTask(this, contacts));
            }
        }
    }


    public static ShareDialogFragment newInstance(long newsId, String title, String category, int type)
    {
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.newsId = newsId;
        fragment.newsTitle = title;
        fragment.newsCategory = category;
        fragment.newsType = type;
        // Kept in the arguments too, so a sheet that the system recreates still shares this news.
        Bundle arguments = new Bundle();
        // These keys must match the ones read in setupDialog; the category is stored under
        // "source".
        arguments.putLong("newsId", newsId);
        arguments.putString("title", title);
        arguments.putString("source", category);
        arguments.putInt("type", type);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public final void setupDialog(final Dialog dialog, int style)
    {
        // getArguments() must be non-null here, so the sheet has to be created through
        // newInstance.
        newsId = getArguments().getLong("newsId");
        newsTitle = getArguments().getString("title");
        newsCategory = getArguments().getString("source");
        newsType = getArguments().getInt("type");
        View contentView = View.inflate(this.getContext(), R.layout.dialog_fragment_social_share, null);
        dialog.setContentView(contentView);
        contactRecycler = contentView.findViewById(R.id.contact_recycler_view);
        appRecycler = contentView.findViewById(R.id.apps_recycler_view);
        messageInputLayout = contentView.findViewById(R.id.message_input_layout);
        messageInput = contentView.findViewById(R.id.edit_text_message);
        emptyView = contentView.findViewById(R.id.empty_view);
        emptyViewImage = contentView.findViewById(R.id.empty_view_image);
        emptyViewText = contentView.findViewById(R.id.empty_view_text);
        emptyViewButton = contentView.findViewById(R.id.empty_view_button);

        // onDestroyView removes this helper's layout listener from the decor view's observer.
        layoutHelper = new SoftKeyboardPadder(getActivity(), contentView);

        // setContentView must run first, because the behavior comes from the layout params of the
        // content's new parent.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            bottomSheet = (BottomSheetBehavior) behavior;
            bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

                private InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                @Override
                public final void onStateChanged(View sheet, int state)
                {
                    if (state == BottomSheetBehavior.STATE_HIDDEN) {
                        ShareDialogFragment.this.dismiss();
                    } else if (state == BottomSheetBehavior.STATE_DRAGGING) {
                        // A drag is overridden at once: the sheet snaps to collapsed when no
                        // contact is selected and to expanded when one is, so it is never left in
                        // between.
                        bottomSheet.setState(selectedContact == null ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
                    } else if (state == BottomSheetBehavior.STATE_COLLAPSED && inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
                    }
                }

                @Override
                public final void onSlide(View sheet, float slideOffset)
                {
                }
            });
            // Added only when a bottom sheet exists, because the listener sets its peek height on
            // every layout.
            contentView.addOnLayoutChangeListener(new BottomSheetLayoutListener(this, contentView));
        }
        contentView.findViewById(R.id.button_send).setOnClickListener(this);

        // Kept invisible until ContactsUpdateTask shows it with loaded contacts.
        contactRecycler.setVisibility(View.INVISIBLE);

        // The existing adapter is reused, so the package scan in its constructor runs once per
        // fragment instance.
        if (appAdapter == null)
            appAdapter = new ShareAppAdapter(getContext(), this);
        appRecycler.setAdapter(appAdapter);

        // 1: anonymous user
        if (UserAccountCache.getInstance(getContext()).getLoginState() == 1) {
            showEmptyState(ShareState.ANONYMOUS);
        } else {
            // Runtime permissions exist only from M on; on older versions the permission is
            // granted at install, so contacts load straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission("android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
                showEmptyState(ShareState.NO_PERMISSION);
                // This requests the permission. The result comes back through onRequestPermissionsResult with
                // request code 1.
                requestPermissions(new String[]{"android.permission.READ_CONTACTS"}, 1);
            } else {
                loadContacts(false);
            }
        }

        messageInput.setOnEditorActionListener(new SendOnEditorActionListener(this));
    }

    @Override
    public final void onResume()
    {
        super.onResume();
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        // Unregisters the padder's layout listener, but only from KitKat on, so it does not keep
        // acting on this sheet's destroyed views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutHelper.decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutHelper.layoutListener);
        }
    }

    /**
     * Requests contacts only when the adapter is first created: true, used right after the
     * permission is granted, syncs the contacts and starts watching them, while false only fetches
     * them. Later calls just reattach the existing adapter.
     */
    private void loadContacts(boolean newContacts)
    {
        // ContactsUpdateTask replaces this with CONTENT_SHOWN once a non-empty list arrives; an
        // empty result leaves it showing.
        showEmptyState(ShareState.NO_CONTACTS);
        if (contactAdapter == null) {
            contactAdapter = new ContactAdapter(this);
            if (newContacts) {
                ContactSyncManager.getInstance().syncContacts(getContext(), this);
                ContactSyncManager.getInstance().watchContacts(getContext());
            } else {
                ContactSyncManager.getInstance().fetchContacts(getContext(), this);
            }
        }

        contactRecycler.setAdapter(contactAdapter);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Request code 1 matches the request made in setupDialog; an empty grantResults, which the
        // platform returns when the request is interrupted, counts as denied.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts(true);
        } else {
            // A false rationale after a denial means the system will not show the dialog again, so
            // the button points to settings. Only the button text changes here, and the permission
            // prompt stays.
            permissionDeniedPermanently = !shouldShowRequestPermissionRationale("android.permission.READ_CONTACTS");
            emptyViewButton.setText((permissionDeniedPermanently) ?
                    R.string.social_share_button_grant_from_setting : R.string.social_share_button_grant);
        }
    }

    @Override
    public final void onAppClicked(String packageName)
    {
        // Shares a text made of a download prompt and a download link, both read from preferences
        // with built-in defaults, followed by the news title and the news link. A null package,
        // from the "more" entry, is passed on to IntentHelper as is, and every call counts as a
        // share.
        String newsLink = "https://news-app.example/news/" + newsId;
        String text = AppSettings.getInstance(getContext()).preferences.getString("app_download_link_text", "\u0627\u067e \u0646\u0645\u0648\u0646\u0647 \u0631\u0648 \u062f\u0627\u0646\u0644\u0648\u062f \u0643\u0646:") + " " +
                AppSettings.getInstance(getContext()).preferences.getString("app_download_link", "news-app.example/download") + "\n" + newsTitle + '\n' + newsLink;
        IntentHelper.shareText(getContext(), getString(R.string.share_news), packageName, newsTitle, text);
        trackShare(getContext());
    }

    @Override
    public final void onContactSelected(ContactModel contact)
    {
        selectedContact = contact;
        // Applies the same rule the drag override uses: expanded with a contact, collapsed without
        // one.
        if (bottomSheet != null)
            bottomSheet.setState(selectedContact == null ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public final void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.button_send:
                sendMessage(selectedContact, newsId);
                break;
        }
    }

    /**
     * Sends in two steps: it first creates a conversation with the contact for this news id, then
     * posts the trimmed message into it only if that message is not empty. The sheet closes when
     * the needed requests succeed. A failed status or an empty body does nothing, and a network
     * failure shows a toast. The share is counted as soon as the conversation is created, without
     * waiting for the message call.
     */
    void sendMessage(ContactModel selectedContact, long nid)
    {
        // Nothing is sent without a selected contact; this branch only logs.
        if (selectedContact == null) {
            AppLogger.getInstance().debug("What the faaz?");
        } else {
            // The token, message and contact id are captured now, so edits to the input after
            // tapping send do not change what is posted.
            final String cachedToken = UserAccountCache.getInstance(getContext()).getToken();
            final String message = messageInput.getText().toString().trim();
            final long contactId = selectedContact.id;


            ConversationRepository.getInstance().apiInterface
                    .create("Bearer " + cachedToken, new CreateConversationRequest(contactId, nid))
                    .enqueue(new retrofit2.Callback<CreateConversationResponse>() {
                                @Override
                                public void onResponse(Call<CreateConversationResponse> call, retrofit2.Response<CreateConversationResponse> response) {
                                    // Callbacks can arrive after the sheet is gone, so each one
                                    // checks isAdded before touching views or dismissing.
                                    if (!isAdded())
                                        return;
                                    CreateConversationResponse convResponse = response.body();
                                    if (!response.raw().isSuccessful() || convResponse == null)
                                        return;

                                    // With an empty message only the conversation is created, so
                                    // the sheet closes right away.
                                    if (message.length() == 0) {
                                        dismiss();
                                    } else {
                                        MessageRepository.getInstance().sendMessage(cachedToken, contactId, convResponse.conversationId, message, new retrofit2.Callback<ResponseBody>() {
                                            @Override
                                            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                                                if (!isAdded())
                                                    return;
                                                ResponseBody body = response.body();
                                                if (!response.raw().isSuccessful() || body == null) {
                                                    return;
                                                }
                                                dismiss();
                                            }

                                            @Override
                                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                if (!isAdded())
                                                    return;
                                                Toast.makeText(getContext(), R.string.toast_general_something_went_wrong, Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }

                                    // Reached in both branches, but only after a successful
                                    // conversation response, whatever happens to the message post.
                                    trackShare(getContext());
                                }

                                @Override
                                public void onFailure(Call<CreateConversationResponse> call, Throwable t) {
                                    if (isAdded()) {
                                        Toast.makeText(getContext(), R.string.toast_general_something_went_wrong, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
        }
    }

    /**
     * Reports one share to the server statistics and logs it to analytics.
     */
    private void trackShare(Context context)
    {
        ApiClient.getInstance().reportStatistics(context, newsId, "shares");
        AnalyticsLogger.logItemShare(context, newsId, newsTitle, newsCategory, newsType);
    }

    /**
     * Sets up the shared empty view for one state. CONTENT_SHOWN only hides it and returns, while
     * each of the other three states sets the image, text and button and then shows it. A value
     * that matches no case skips the switch and only makes the view visible. Every case except
     * CONTENT_SHOWN replaces the button's listener, so its action matches the state last shown.
     */
    final void showEmptyState(int shareState)
    {
        switch (shareState) {
            case ShareState.CONTENT_SHOWN:
                emptyView.setVisibility(View.GONE);
                return;
            case ShareState.ANONYMOUS:
                emptyViewImage.setImageDrawable(requireContext().getResources().getDrawable(R.drawable.empty_view_share_anonymous_user));
                emptyViewText.setText(R.string.social_share_register);
                emptyViewButton.setText(R.string.social_share_button_register);
                emptyViewButton.setVisibility(View.VISIBLE);
                emptyViewButton.setOnClickListener(new RegisterClickListener(this));
                break;
            case ShareState.NO_PERMISSION:
                emptyViewImage.setImageDrawable(requireContext().getResources().getDrawable(R.drawable.empty_view_share_no_permission));
                emptyViewText.setText(R.string.social_share_grant_permission);
                // permissionDeniedPermanently starts false, so the first showing offers the plain
                // grant button.
                emptyViewButton.setText((permissionDeniedPermanently) ?
                        R.string.social_share_button_grant_from_setting : R.string.social_share_button_grant);
                emptyViewButton.setVisibility(View.VISIBLE);
                emptyViewButton.setOnClickListener(new PermissionClickListener(this));
                break;
            case ShareState.NO_CONTACTS:
                emptyViewImage.setImageDrawable(requireContext().getResources().getDrawable(R.drawable.empty_view_share_no_contacts));
                emptyViewText.setText(R.string.social_share_invite_your_friends);
                emptyViewButton.setText(null);
                emptyViewButton.setVisibility(View.GONE);
                // Replaces the previous state's listener even though the button is now hidden.
                emptyViewButton.setOnClickListener(NoOpClickListener.instance);
                break;
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    static void noOp()
    {
    }

    /**
     * Plain int states passed to showEmptyState; the values must stay distinct compile-time
     * constants because they are switch case labels.
     */
    static final class ShareState {

        public final static int ANONYMOUS = 1;
        public final static int NO_PERMISSION = 2;
        public final static int NO_CONTACTS = 3;
        public final static int CONTENT_SHOWN = 4;

        private final static int[] VALUES = new int[]{
                ANONYMOUS,
                NO_PERMISSION,
                NO_CONTACTS,
                CONTENT_SHOWN
        };

        public static int[] copyValues()
        {
            // Returns a copy so callers cannot change the shared array.
            return VALUES.clone();
        }

        protected ShareState()
        {

        }
    }
}
