/*
 * Exercises the contact sync that MainActivity starts for a signed-in user who has the
 * READ_CONTACTS permission. Each test arranges the last sync time, the device address book and the
 * stub server's contact lists. It then opens MainActivity, waits until ContactSyncManager has
 * stored a contact map, and checks what was uploaded and stored. A last sync six hours back leads
 * to an upload of the address book; five hours back leads to a fetch only.
 */
package com.oblaza.android.contacts;

import static com.oblaza.android.AccountRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.google.gson.JsonObject;
import com.oblaza.android.AccountRule;
import com.oblaza.android.net.ServerRule;
import com.oblaza.android.util.TimeFormatter;
import com.oblaza.android.view.activity.MainActivity;
import com.oblaza.stubserver.Store;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/** MainActivity, signed in and allowed to read the address book, brings the contacts up to date. */
@RunWith(RobolectricTestRunner.class)
public class ContactSyncManagerTest {

    @Rule
    public final ServerRule api = new ServerRule();
    @Rule
    public final AccountRule account = new AccountRule();

    private Store store;
    private JsonObject me, reza;

    @Before
    public void signedIn() {
        store = api.server.store;
        // Signs in with country code 98, set by AccountRule, which is the prefix the expected
        // uploads give to local numbers.
        me = account.signIn(store, "989121234567", "Sara");
        // Reza exists only on the stub server; his number matches the first address-book row in
        // the upload test.
        reza = store.putUser("{phoneNumber: '989351112233', displayName: 'Reza'}");
        shadowOf(account.app).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    private ContactInfo rezaOnTheDevice() throws InterruptedException {
        // setup runs the activity through create, start and resume, which starts the sync. The
        // wait ends as soon as any contact is stored, at most 5 s.
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> ContactSyncManager.loadContactMap().size() > 0);
        // Contacts are keyed by the server's user id, so Reza is found by the id the store gave
        // him.
        return ContactSyncManager.loadContactMap().get(reza.get("id").getAsLong());
    }

    @Test
    public void uploadsNormalisedNumbersAndStoresTheMatches() throws Exception {
        SyncTimestamps.getInstance(account.app).setLastSync(System.currentTimeMillis() - 6 * TimeFormatter.HOUR_MILLIS);
        AddressBook book = AddressBook.install();
        // A local number with spaces; the expected upload is 989351112233, with the leading 0
        // replaced by 98.
        book.add("Reza K", "0935 111 2233", null);
        // An international number: the + and spaces are dropped, giving 442079460958.
        book.add("London", "+44 20 7946 0958", null);
        // The 00 prefix and the dashes are dropped, giving 989125556677.
        book.add("Ali", "0098-912-555-6677", null);
        // A normalised number is given, and the upload is that number without its +, 989120001111.
        book.add("Mina", "0912 000 1111", "+989120001111");
        // Neither this short number nor the nameless row below appears in the expected upload.
        book.add("Short", "0123", null);
        book.add(null, "09127778899", null);

        ContactInfo contact = rezaOnTheDevice();

        Set<String> uploaded = new TreeSet<>();
        for (JsonObject c : store.received("contactUploads")) {
            uploaded.add(c.get("phoneNumber").getAsString() + " " + c.get("displayName").getAsString());
        }
        // The TreeSet sorts the uploads as strings, so the expected list does not follow the
        // address-book order.
        assertEquals("[442079460958 London, 989120001111 Mina, 989125556677 Ali, 989351112233 Reza K]", uploaded.toString());
        // The stored name is the address book's, not the server's display name.
        assertEquals("Reza K", contact.name);
        assertEquals("989351112233", contact.phone);
        // The sync time was moved to now.
        assertTrue(System.currentTimeMillis() - SyncTimestamps.getInstance(account.app).getLastSync() < 60000);
    }

    @Test
    public void withinSixHoursOfTheLastSyncOnlyFetches() throws Exception {
        SyncTimestamps.getInstance(account.app).setLastSync(System.currentTimeMillis() - 5 * TimeFormatter.HOUR_MILLIS);
        AddressBook.install().add("Reza K", "0935 111 2233", null);
        // The server's list for this user maps Reza's id to the name Reza, which differs from the
        // device name, so the stored name shows where it came from.
        store.contacts.put(me.get("id").getAsLong(), Collections.singletonMap(reza.get("id").getAsLong(), "Reza"));

        assertEquals("Reza", rezaOnTheDevice().name);
        // Nothing is uploaded at five hours.
        assertTrue(store.received("contactUploads").isEmpty());
    }

    @Test
    public void contactsWithTheSameNameAreAllStored() throws Exception {
        SyncTimestamps.getInstance(account.app).setLastSync(System.currentTimeMillis() - 5 * TimeFormatter.HOUR_MILLIS);
        // A second server user with the same display name as Reza but another number.
        JsonObject otherReza = store.putUser("{phoneNumber: '989351114455', displayName: 'Reza'}");
        Map<Long, String> names = new HashMap<>();
        names.put(reza.get("id").getAsLong(), "Reza");
        names.put(otherReza.get("id").getAsLong(), "Reza");
        store.contacts.put(me.get("id").getAsLong(), names);

        // No address book is installed here, so both contacts come from the server's list. The map
        // keeps one entry per id, so equal names do not collapse.
        rezaOnTheDevice();
        assertEquals(2, ContactSyncManager.loadContactMap().size());
    }
}
