/*
 * Keeps a single selection in the contact list. A click selects a row, clicking the selected row
 * again clears it, and clicking another row moves the selection. Each case redraws only the rows
 * that changed, then passes the selected contact, or null, to the adapter's listener.
 */
package com.oblaza.android.ui.share;

final class ContactClickHandler implements ContactAdapter.ContactViewHolder.OnContactClickListener {

    private final ContactAdapter adapter;

    ContactClickHandler(ContactAdapter contactAdapter)
    {
        adapter = contactAdapter;
    }

    @Override
    public final void onPositionClicked(int position)
    {
        ContactModel contact = adapter.contacts.get(position);
        if (adapter.selectedPosition == null) {
            contact.selected = true;
            adapter.selectedPosition = position;
            adapter.notifyItemChanged(position);
        } else if (adapter.selectedPosition == position) {
            contact.selected = false;
            adapter.selectedPosition = null;
            adapter.notifyItemChanged(position);
        } else {
            // Example: with row 2 selected, a click on row 5 clears row 2, marks row 5, redraws
            // both and stores 5.
            adapter.contacts.get(adapter.selectedPosition).selected = false;
            contact.selected = true;
            adapter.notifyItemChanged(adapter.selectedPosition);
            adapter.notifyItemChanged(position);
            adapter.selectedPosition = position;
        }
        adapter.listener.onContactSelected(adapter.selectedPosition == null ? null : adapter.contacts.get(adapter.selectedPosition));
    }
}
