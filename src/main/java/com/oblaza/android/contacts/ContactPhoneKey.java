/*
 * Pairs a display name with a digits-only phone number so that numbers read from the device can be
 * collected without duplicates. Equality and hash look only at the phone, so two names sharing one
 * number collapse into a single set entry. The comparator orders keys by phone string.
 */
package com.oblaza.android.contacts;

import java.util.Comparator;

final class ContactPhoneKey implements Comparator {
    String name;
    String phone;

    /**
     * Compares phones lexicographically; when either key is null the two count as equal and 0 is
     * returned.
     */
    @Override
    public final int compare(Object first, Object second) {
        ContactPhoneKey left = (ContactPhoneKey) first;
        ContactPhoneKey right = (ContactPhoneKey) second;
        if (left != null && right != null) {
            String leftPhone = left.phone;
            String rightPhone = right.phone;
            return leftPhone.compareTo(rightPhone);
        } else {
            return 0;
        }
    }

    ContactPhoneKey(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other == null || this.getClass() != other.getClass()) {
            return false;
        } else {
            ContactPhoneKey otherKey = (ContactPhoneKey) other;
            // The name is ignored, so in a HashSet the key added first keeps its name and a later
            // key with the same phone is not stored.
            return this.phone.equals(otherKey.phone);
        }
    }

    // Keys are collected in a HashSet, so the hash has to follow equals
    @Override
    public final int hashCode() {
        return this.phone.hashCode();
    }
}
