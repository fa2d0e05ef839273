/*
 * Plain mutable record of one contact: server id, display name, phone number and a numeric type
 * the mappers set to 0 or 1.
 */
package com.oblaza.android.contacts;

public class ContactInfo {
	public long contactId;
	public String name;
	public String phone;
	public int type;

	public ContactInfo(long contactId, String name, String phone, int type) {
		this.contactId = contactId;
		this.name = name;
		this.phone = phone;
		this.type = type;
	}

	public ContactInfo() {}
}
