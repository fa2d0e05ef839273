package com.oblaza.android.ui.share;

import android.view.View;

import java.util.List;

/**
 * Runs on the UI thread to install the loaded contacts in the adapter and show the list.
 */
final class ContactsUpdateTask implements Runnable {

    private final ShareDialogFragment fragment;
    private final List contacts;

    ContactsUpdateTask(ShareDialogFragment shareDialogFragment, List list)
    {
        fragment = shareDialogFragment;
        contacts = list;
    }

    @Override
    public final void run()
    {
        ShareDialogFragment shareDialogFragment = this.fragment;
        List contacts = this.contacts;
        // The fragment may have been detached while contacts loaded. In that case the views are
        // left untouched.
        if (shareDialogFragment.isAdded()) {
            shareDialogFragment.showEmptyState(ShareDialogFragment.ShareState.CONTENT_SHOWN);
            ContactAdapter contactAdapter = shareDialogFragment.contactAdapter;
            contactAdapter.contacts = contacts;
            contactAdapter.notifyDataSetChanged();
            shareDialogFragment.contactRecycler.setVisibility(View.VISIBLE);
        }
    }
}
