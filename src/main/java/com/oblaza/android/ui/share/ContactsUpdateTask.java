/*
 * Runs on the UI thread after contacts load. If the fragment is still attached, it hides the empty
 * view, gives the list to the contact adapter, redraws it and makes the contact list visible; the
 * list starts out invisible.
 */
package com.oblaza.android.ui.share;

import android.view.View;

import java.util.List;

final class ContactsUpdateTask implements Runnable {

    private final ShareDialogFragment fragment;
    private final List<ContactModel> contacts;

    ContactsUpdateTask(ShareDialogFragment shareDialogFragment, List<ContactModel> list)
    {
        fragment = shareDialogFragment;
        contacts = list;
    }

    @Override
    public final void run()
    {
        if (fragment.isAdded()) {
            fragment.showEmptyState(ShareDialogFragment.ShareState.CONTENT_SHOWN);
            ContactAdapter contactAdapter = fragment.contactAdapter;
            contactAdapter.contacts = contacts;
            contactAdapter.notifyDataSetChanged();
            fragment.contactRecycler.setVisibility(View.VISIBLE);
        }
    }
}
