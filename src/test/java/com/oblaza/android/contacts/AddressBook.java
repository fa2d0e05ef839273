/*
 * Answers the contacts authority for tests. install registers the provider, add sends each row
 * through the content resolver into insert, and query returns the stored rows. Rows live in an
 * in-memory list for the life of the instance and are never removed.
 */
package com.oblaza.android.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The device's address book for tests: phone rows (name, number, normalised number) under the contacts authority. */
public final class AddressBook extends ContentProvider {
    private final List<ContentValues> rows = new ArrayList<>();

    public static AddressBook install() {
        return Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
    }

    /** Adds a phone row; normalised is the number in E.164 form, or null as address books often leave it. */
    public void add(String name, String number, String normalised) {
        ContentValues row = new ContentValues();
        // Ids count from 1 in insertion order, matching the number that insert appends to the
        // returned uri.
        row.put(Phone.CONTACT_ID, rows.size() + 1);
        row.put(Phone.DISPLAY_NAME, name);
        row.put(Phone.NUMBER, number);
        row.put(Phone.NORMALIZED_NUMBER, normalised);
        // Going through the resolver rather than straight to the list reaches insert, so observers
        // of the uri are told of each row.
        getContext().getContentResolver().insert(Phone.CONTENT_URI, row);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(values);
        // Observers registered on the uri are notified, so code watching the address book sees
        // each added row.
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
