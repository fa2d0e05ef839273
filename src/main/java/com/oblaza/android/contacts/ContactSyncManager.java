/*
 * Keeps the local contact table in step with the server, running its work on the inherited
 * executor. syncContacts reads the device numbers through ContactsLoader, uploads them, stores the
 * server's answer as type 1 rows and records the start time. updateContacts uses that time to
 * choose between a plain refresh from the server's list and a full sync, while fetchContacts
 * returns stored rows first and then adds server contacts not yet stored. A ContentObserver turns
 * changes to the device phone table into a delayed full sync. Each network path first checks that
 * the login state equals 2.
 */
package com.oblaza.android.contacts;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Build;
import android.provider.ContactsContract;
import android.util.LongSparseArray;

import com.oblaza.android.config.UserAccountCache;
import com.oblaza.android.data.Callback;
import com.oblaza.android.data.ExecutorTask;
import com.oblaza.android.domain.contact.ContactRepository;
import com.oblaza.android.domain.contact.models.ContactDto;
import com.oblaza.android.domain.contact.models.ContactRequest;
import com.oblaza.android.domain.contact.models.ContactsResponse;
import com.oblaza.android.link.Transformer;
import com.oblaza.android.log.AppLogger;
import com.oblaza.android.util.TimeFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

public class ContactSyncManager extends ExecutorTask {
  private static ContactSyncManager instance = null;
  /**
   * Created by the first watchContacts call and reused by later calls.
   */
  private ContactSyncManager.ContactObserver observer = null;
  private ContactSyncManager() {}

  /**
   * Lazily creates the single instance, taking the class lock only while no instance exists yet.
   */
  public static ContactSyncManager getInstance() {
    if (instance == null) {
      synchronized (ContactSyncManager.class) {
        if (instance == null) {
          instance = new ContactSyncManager();
        }
      }
    }

    return instance;
  }

  /**
   * The callback runs on the executor thread up to twice: once with the stored contacts, and again
   * with the merged list if the server lists ids not stored locally. It is not called at all when
   * the user is not logged in.
   */
  public final void fetchContacts(Context context, final Callback<List<ContactInfo>> callback) {
    final Context appContext = context.getApplicationContext();
    this.executor.submit(() -> {
      if (UserAccountCache.getInstance(context).getLoginState() != 2) {
        AppLogger.getInstance().warn("load contacts called but user is not logged in!");
      } else {
        ContactStore store = new ContactStore();
        List contacts = store.loadAll();
        callback.onResult(contacts);

        try {
          Response<ContactsResponse> response = ContactRepository.getInstance().getContacts(UserAccountCache.getInstance(appContext).getToken());
          ContactsResponse body = response.body();
          if (response.raw().isSuccessful() && body != null && body.contacts != null) {
            // Indexes the server contacts by id; if an id repeats, the last DTO wins.
            Map remoteById = new HashMap();
            Iterator remoteIterator = body.contacts.iterator();

            while(remoteIterator.hasNext()) {
              ContactDto dto = (ContactDto)remoteIterator.next();
              remoteById.put(dto.id, dto);
            }

            // Removes every id already stored locally, leaving only server-only contacts; e.g.
            // local ids {1, 2} and remote ids {2, 3} leave {3}.
            Iterator localIterator = contacts.iterator();

            while(localIterator.hasNext()) {
              ContactInfo contact = (ContactInfo)localIterator.next();
              if (remoteById.containsKey(contact.contactId)) {
                remoteById.remove(contact.contactId);
              }
            }

            // Only contacts that are known remotely but not stored locally are added
            if (!remoteById.isEmpty()) {
              ArrayList added = new ArrayList();
              // New contacts get type 1, the type replaceAll clears, so the next replace
              // overwrites them.
              ContactSyncManager.ContactMapper mapper = new ContactSyncManager.ContactMapper(1);
              Iterator addedIterator = remoteById.values().iterator();

              while(addedIterator.hasNext()) {
                added.add(mapper.transform((ContactDto)addedIterator.next()));
              }

              // The merged list is reported before it is written; replaceAll then deletes the type
              // 1 rows and inserts the whole list.
              contacts.addAll(added);
              callback.onResult(contacts);
              store.replaceAll(contacts);
            }
          }
        } catch (IOException e) {
          AppLogger.getInstance().error(e);
        }
      }

    });
  }

  /**
   * Picks the work by the age of the last sync: if it was less than six hours ago, the stored type
   * 1 rows are replaced with the server's list; otherwise a full sync runs without a callback.
   * E.g. a sync three hours ago takes the first branch, one seven hours ago the second.
   */
  public final void updateContacts(Context context) {
    if (UserAccountCache.getInstance(context).getLoginState() != 2) {
      AppLogger.getInstance().warn("Update contacts called but user is not logged in!");
    } else if (System.currentTimeMillis() - SyncTimestamps.getInstance(context).getLastSync() < 6L * TimeFormatter.HOUR_MILLIS) {
      final Context appContext = context.getApplicationContext();
      this.executor.submit(() -> {
        // Checked again inside the task, so a logout between submit and run skips the request.
        if (UserAccountCache.getInstance(context).getLoginState() != 2) {
          AppLogger.getInstance().warn("Get contacts called but user is not logged in!");
        } else {
          String token = UserAccountCache.getInstance(appContext).getToken();

          try {
            Response<ContactsResponse> response = ContactRepository.getInstance().getContacts(token);
            ContactsResponse body = response.body();
            if (response.raw().isSuccessful() && body != null && body.contacts != null) {
              ArrayList contacts = new ArrayList(body.contacts.size());
              ContactSyncManager.ContactMapper mapper = new ContactSyncManager.ContactMapper(1);
              Iterator dtoIterator = body.contacts.iterator();

              while(dtoIterator.hasNext()) {
                contacts.add(mapper.transform((ContactDto)dtoIterator.next()));
              }

              (new ContactStore()).replaceAll(contacts);
            }
          } catch (IOException e) {
            AppLogger.getInstance().error(e);
          }
        }

      });
    } else {
      this.syncContacts(context, null);
    }

  }

  /**
   * Uploads each device number with its name and replaces the stored type 1 rows with the contacts
   * the server returns. The optional callback gets the synced list, or null when the loader
   * returns null, the response is unsuccessful or has no contact list, or an IOException is
   * thrown.
   */
  public final void syncContacts(Context context, final Callback<List<ContactInfo>> callback) {
    final Context appContext = context.getApplicationContext();
    this.executor.submit(() -> {
      if (UserAccountCache.getInstance(appContext).getLoginState() != 2) {
        AppLogger.getInstance().warn("Sync contacts called but user is not logged in!");
      } else {
        String token = UserAccountCache.getInstance(appContext).getToken();
        // Taken before the upload, so the saved timestamp marks when this sync started rather than
        // when it finished.
        long syncStartedAt = System.currentTimeMillis();

        UserAccountCache account = UserAccountCache.getInstance(appContext);
        // The country code is read under the account's read lock; the loader uses it to complete
        // numbers that have no international prefix.
        account.lock.readLock().lock();
        String countryCode = account.countryCode;
        account.lock.readLock().unlock();
        // Null here means the contacts permission is denied or the query gave no cursor or no
        // rows.
        List phoneKeys = ContactsLoader.loadContacts(appContext, countryCode);
        if (phoneKeys == null) {
          if (callback != null) {
            callback.onResult(null);
          }
        } else {
          ArrayList requests = new ArrayList();
          Iterator keyIterator = phoneKeys.iterator();

          while(keyIterator.hasNext()) {
            ContactPhoneKey key = (ContactPhoneKey)keyIterator.next();
            requests.add(new ContactRequest(key.phone, key.name));
          }

          ContactRepository repository = ContactRepository.getInstance();
          // The bearer header is built here because this call goes straight to the repository's
          // API interface.
          String authorization = "Bearer " + token;

          try {
            Response<ContactsResponse> response = repository.apiInterface.submit(authorization, requests).execute();
            ContactsResponse body = response.body();
            if (response.raw().isSuccessful() && body != null && body.contacts != null) {
              ArrayList synced = new ArrayList(body.contacts.size());
              ContactSyncManager.ContactMapper mapper = new ContactSyncManager.ContactMapper(1);
              Iterator dtoIterator = body.contacts.iterator();

              while(dtoIterator.hasNext()) {
                synced.add(mapper.transform((ContactDto)dtoIterator.next()));
              }

              // Saved only after a successful response, so after a failed sync the older timestamp
              // still decides which branch updateContacts takes.
              SyncTimestamps.getInstance(appContext).setLastSync(syncStartedAt);
              (new ContactStore()).replaceAll(synced);
              if (callback != null) {
                callback.onResult(synced);
              }
            } else if (callback != null) {
              callback.onResult(null);
            }
          } catch (IOException e) {
            if (callback != null) {
              callback.onResult(null);
            }
          }
        }

      }

    });
  }

  /**
   * Looks up the given ids on the executor through RemoteContactsTask; an empty set returns at
   * once and the callback is never called.
   */
  public final void fetchRemoteContacts(Context context, Set<Long> contactIds, Callback<Map<Long, ContactInfo>> callback) {
    Context appContext = context.getApplicationContext();
    if (!contactIds.isEmpty()) {
      this.executor.submit(new RemoteContactsTask(this, appContext, contactIds, callback));
    }
  }

  /**
   * The first call creates the observer, whose constructor registers it; later calls register the
   * same instance again, which matters when the contacts permission was denied at first and
   * granted later.
   */
  public final void watchContacts(Context context) {
    if (this.observer == null) {
      this.observer = new ContactSyncManager.ContactObserver(context.getApplicationContext());
    } else {
      this.observer.registerObserver();
    }

  }

  /**
   * Turns a server ContactDto into a ContactInfo with a fixed type: 1 for synced and fetched
   * lists, 0 for contacts looked up by id in RemoteContactsTask.
   */
  static final class ContactMapper implements Transformer {
    private int category;

    @Override
    public final Object transform(Object source) {
      ContactDto dto = (ContactDto) source;
      return new ContactInfo(dto.id, dto.displayName, dto.phoneNumber, category);
    }

    ContactMapper(int category) {
      this.category = category;
    }
  }

  /**
   * Builds an id-keyed map of every stored contact on the calling thread; if two rows share an id,
   * the later one wins.
   */
  public static LongSparseArray<ContactInfo> loadContactMap() {
    List contacts = new ContactStore().loadAll();
    LongSparseArray contactMap = new LongSparseArray(contacts.size());
    ContactInfo contactInfo;
    // The put sits in the loop's update clause, so it runs after each next() has assigned
    // contactInfo.
    for (Iterator iterator = contacts.iterator(); iterator.hasNext(); contactMap.put(contactInfo.contactId, contactInfo)) {
      contactInfo = (ContactInfo) iterator.next();
    }

    return contactMap;
  }

  public static void resetSync(Context context) {
    SyncTimestamps.getInstance(context).reset();
  }

  /**
   * Timer job that starts a full sync without a callback if the user is still logged in when it
   * fires; it only submits work to the executor and does not block the timer thread.
   */
  private static final class SyncTask extends TimerTask {
    private Context context;

    SyncTask(Context context) {
      this.context = context.getApplicationContext();
    }

    @Override
    public final void run() {
      if (UserAccountCache.getInstance(context).getLoginState() == 2) {
        AppLogger.getInstance().info("Starting Contact Sync");
        ContactSyncManager.getInstance().syncContacts(this.context, null);
      } else {
        AppLogger.getInstance().warn("Skip syncing contacts. User is not logged in!");
      }

    }
  }

  /**
   * Watches the device phone table and turns each change into a SyncTask on its own Timer thread.
   * The timer is non-daemon, and one pending task is kept so that it can be cancelled.
   */
  private static final class ContactObserver extends ContentObserver {
    private Context context;
    private final int intervalMs = 5000;
    private Timer timer;
    private TimerTask pendingTask;

    ContactObserver(Context context) {
      // With a null handler, onChange is delivered directly on the notifying thread instead of
      // through a Looper.
      super(null);
      this.context = context.getApplicationContext();
      this.timer = new Timer("ContactObserverThread", false);
      this.pendingTask = null;
      this.registerObserver();
    }

    final void registerObserver() {
      // Below API 23 registration always happens; from API 23 on it is skipped while READ_CONTACTS
      // is denied. Passing false for descendants means only notifications for this exact URI
      // trigger onChange.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || this.context.checkSelfPermission("android.permission.READ_CONTACTS") != PackageManager.PERMISSION_DENIED) {
        this.context.getContentResolver().registerContentObserver(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, false, this);
      }

    }

    // Debounces bursts of changes into one sync five seconds after the last one
    @Override
    public final void onChange(boolean selfChange) {
      super.onChange(selfChange);
      // Cancelling the previous task restarts the wait; e.g. changes at 0 s and 3 s give a single
      // sync at about 8 s.
      if (this.pendingTask != null) {
        this.pendingTask.cancel();
      }

      AppLogger.getInstance().debug("(Re)Scheduling Contact Sync");
      this.pendingTask = new ContactSyncManager.SyncTask(this.context);
      this.timer.schedule(this.pendingTask, intervalMs);
    }
  }
}
