/*
 * Shows loaded contacts as rows with an avatar and a name, and tracks which one, if any, is
 * selected. The fragment fills contacts and then notifies the adapter. Each view holder forwards
 * clicks to a ContactClickHandler, which flips the selected flags, keeps selectedPosition in step
 * and reports the new choice to the listener.
 */
package com.oblaza.android.ui.share;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblaza.R;

import java.util.List;

public final class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {


    /**
     * Index of the single selected contact, or null when none is; ContactClickHandler is the only
     * code shown that changes it.
     */
    Integer selectedPosition = null;
    /**
     * Stays null until contacts arrive, so the list has no rows before then.
     */
    List<ContactModel> contacts = null;
    OnContactSelectedListener listener;

    public ContactAdapter(OnContactSelectedListener onContactSelectedListener)
    {
        listener = onContactSelectedListener;
    }

    @Override
    public final int getItemCount()
    {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public final ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_contact_item, parent, /*attachToRoot*/false);
        return new ContactViewHolder(view, new ContactClickHandler(this));
    }

    @Override
    public final void onBindViewHolder(ContactViewHolder holder, int position)
    {
        ContactModel contact = contacts.get(position);

        holder.nameView.setText(contact.name);
        holder.avatarView.setText(contact.avatarText);
        // Selection is drawn from the model's selected flag, so a recycled row shows its new
        // contact's state rather than the previous one's.
        holder.avatarView.setBackgroundResource(contact.selected ? R.drawable.background_avatar_contact_selected : R.drawable.background_avatar_contact);
        holder.selectedBadge.setVisibility(contact.selected ? View.VISIBLE : View.GONE);
    }

    public final static class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView avatarView;
        private TextView nameView;
        private ImageView selectedBadge;
        private OnContactClickListener clickHandler;

        public ContactViewHolder(View itemView, OnContactClickListener _clickHandler)
        {
            super(itemView);

            this.clickHandler = _clickHandler;
            avatarView = itemView.findViewById(R.id.text_view_avatar);
            nameView = itemView.findViewById(R.id.text_view_name);
            selectedBadge = itemView.findViewById(R.id.image_badge_selected);
            // Only the avatar and the name react to clicks, not the rest of the row.
            avatarView.setOnClickListener(this);
            nameView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view)
        {
            int position = getAdapterPosition();
            // A click on a row that no longer has an adapter position is dropped.
            if (position != RecyclerView.NO_POSITION)
                clickHandler.onPositionClicked(position);
        }

        public interface OnContactClickListener {
            void onPositionClicked(int position);
        }
    }

    public interface OnContactSelectedListener
    {
        void onContactSelected(ContactModel contact);
    }
}
