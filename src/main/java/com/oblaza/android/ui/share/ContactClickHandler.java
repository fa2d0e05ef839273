package com.oblaza.android.ui.share;

/**
 * Toggles single selection: a tap selects, a second tap on the same contact clears it, and a tap
 * on another contact moves it.
 */
final class ContactClickHandler implements ContactAdapter.ContactViewHolder.OnContactClickListener {

    private final ContactAdapter adapter;

    ContactClickHandler(ContactAdapter contactAdapter)
    {
        adapter = contactAdapter;
    }

    @Override
    public final void onPositionClicked(int position)
    {
        ContactAdapter contactAdapter = this.adapter;
        ContactModel contact = contactAdapter.contacts.get(position);
        if (contactAdapter.selectedPosition == null) {
            contact.selected = true;
            contactAdapter.selectedPosition = position;
            contactAdapter.notifyItemChanged(position);
        } else if (contactAdapter.selectedPosition == position) {
            contact.selected = false;
            contactAdapter.selectedPosition = null;
            contactAdapter.notifyItemChanged(position);
        } else {
            // The old row is cleared and refreshed before selectedPosition changes, because its
            // index is still needed to find it.
            contactAdapter.contacts.get(contactAdapter.selectedPosition).selected = false;
            contact.selected = true;
            contactAdapter.notifyItemChanged(contactAdapter.selectedPosition);
            contactAdapter.notifyItemChanged(position);
            contactAdapter.selectedPosition = position;
        }
        // The listener gets the contact that is now selected, or null after a deselect.
        contactAdapter.listener.onContactSelected(contactAdapter.selectedPosition == null ? null : contactAdapter.contacts.get(contactAdapter.selectedPosition));
    }
}
