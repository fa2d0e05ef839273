/*
 * Reads every phone row of the device contacts and turns each into a ContactPhoneKey of name and
 * digits-only number, with duplicate numbers collapsed. A row's normalized number is used when
 * present; otherwise the raw number is cleaned and completed with the given country code. Rows
 * without a usable number or a name are dropped. Null is returned when the permission is denied or
 * the query yields no cursor or no rows.
 */
package com.oblaza.android.contacts;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class ContactsLoader {
  private static final Uri phoneUri = Phone.CONTENT_URI;
  private static final String[] projection;

  static {
    projection = new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NORMALIZED_NUMBER, Phone.NUMBER, Phone.PHOTO_FILE_ID, Phone.PHOTO_ID, Phone.PHOTO_URI, Phone.PHOTO_THUMBNAIL_URI, android.provider.ContactsContract.RawContacts.VERSION};
  }

  static List<ContactPhoneKey> loadContacts(Context context, String countryCode) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission("android.permission.READ_CONTACTS") == PackageManager.PERMISSION_DENIED) {
      return null;
    } else {
      // Sorted by the raw number column, descending and case-insensitive; the HashSet drops this
      // order, but it still decides which name is kept when rows share a number, because the first
      // key added stays.
      Cursor cursor = context.getContentResolver().query(phoneUri, projection, null, null, "data1 COLLATE NOCASE DESC");
      List result = null;
      if (cursor != null) {
        Set keys = new HashSet();
        if (cursor.moveToFirst()) {
          int normalizedIndex = cursor.getColumnIndex(Phone.NORMALIZED_NUMBER);
          int numberIndex = cursor.getColumnIndex(Phone.NUMBER);
          int nameIndex = cursor.getColumnIndex(Phone.DISPLAY_NAME);

          do {
            String normalizedNumber = cursor.getString(normalizedIndex);
            String phone;
            if (TextUtils.isEmpty(normalizedNumber)) {
              String number = cursor.getString(numberIndex);

              // Without a country code a raw number cannot be completed, so the row gets no phone.
              if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(countryCode)) {
                boolean international;
                // A leading plus or 00 marks the number as already carrying its country code.
                if (!number.startsWith("+") && !number.startsWith("00")) {
                  international = false;
                } else {
                  international = true;
                }

                // Keeps only digits, e.g. "+1 (555) 010-2000" becomes "15550102000", so a plus
                // sign disappears here.
                String digits = number.replaceAll("[^\\d]", "");
                // Empty, "0" and "00" would be left with no digits once the prefix is removed, so
                // they are rejected.
                if (digits.length() != 0 && !digits.equals("0") && !digits.equals("00")) {
                  if (international) {
                    // Only the 00 form still needs stripping, because a leading plus was already
                    // removed with the other non-digits.
                    if (digits.startsWith("00")) {
                      digits = digits.substring(2);
                    }
                  } else {
                    // A national number loses one leading zero and gains the country code; e.g.
                    // "030 1234567" with code "49" becomes "0301234567", then "301234567", then
                    // "49301234567".
                    if (digits.startsWith("0")) {
                      digits = digits.substring(1);
                    }

                    digits = countryCode + digits;
                  }

                  // Lengths count the country code; anything under 9 or over 15 digits is
                  // rejected.
                  if (digits.length() < 9 || digits.length() > 15) {
                    phone = null;
                  } else {
                    phone = digits;
                  }
                } else {
                  phone = null;
                }
              } else {
                phone = null;
              }
            } else {
              // The normalized number starts with '+', which is dropped
              phone = normalizedNumber.substring(1);
            }

            String name = cursor.getString(nameIndex);
            // A row with a valid number but no name is dropped as well.
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(name)) {
              keys.add(new ContactPhoneKey(name, phone));
            }
          } while (cursor.moveToNext());

          cursor.close();
          // Copies the deduplicated keys into a list in HashSet iteration order.
          result = new ArrayList(keys);
        } else {
          cursor.close();
        }
      }

      return result;
    }
  }
}
