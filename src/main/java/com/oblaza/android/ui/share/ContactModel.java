/*
 * Carries one contact for the share list: the id used to start a conversation, the name and avatar
 * initials for display, and a selected flag that the adapter reads and the click handler writes.
 */
package com.oblaza.android.ui.share;

public final class ContactModel {

    long id;
    private String phone;
    String name;
    String avatarText;
    boolean selected;

    public ContactModel(long _contactId, String _phone, String _name, String _avatarText)
    {
        id = _contactId;
        phone = _phone;
        name = _name;
        avatarText = _avatarText;
        selected = false;
    }

    @Override
    public final String toString()
    {
        return "ContactAdapterModel{" +
                "id=" + id +
                ", phone='" + phone + '\'' +
                ", name='" + name + '\'' +
                ", selected=" + selected +
                '}';
    }
}
