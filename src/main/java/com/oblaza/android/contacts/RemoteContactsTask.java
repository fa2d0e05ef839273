/*
 * Looks up single contacts by id in parallel and gathers the results for the caller. run enqueues
 * one asynchronous request per id and then blocks the executor thread on a latch until each
 * request has answered or failed. It then saves the found contacts as type 0 rows through
 * ContactStore.saveAll and passes the id-keyed map to the callback, even when that map is empty.
 */
package com.oblaza.android.contacts;

import android.content.Context;

import com.oblaza.android.config.UserAccountCache;
import com.oblaza.android.data.Callback;
import com.oblaza.android.domain.contact.ContactRepository;
import com.oblaza.android.domain.contact.models.ContactDto;
import com.oblaza.android.log.AppLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Response;

final class RemoteContactsTask implements Runnable {
  private final ContactSyncManager owner;
  private final Context context;
  private final Set ids;
  private final Callback callback;

  @Override
  public final void run() {
    if (UserAccountCache.getInstance(context).getLoginState() != 2) {
      AppLogger.getInstance().warn("Get remote contacts called but user is not logged in!");
    } else {
      String token = UserAccountCache.getInstance(context).getToken();
      // Keyed by the id in the response body, not by the requested id.
      Map results = new HashMap();
      // Released once every request has answered or failed
      CountDownLatch latch = new CountDownLatch(ids.size());
      ContactSyncManager.ContactMapper mapper = new ContactSyncManager.ContactMapper(0);
      Iterator iterator = ids.iterator();

      while(iterator.hasNext()) {
        ContactRepository repository = ContactRepository.getInstance();
        long contactId = ((Long)iterator.next()).longValue();
        String authorization = "Bearer " + token;
        retrofit2.Callback contactCallback = new retrofit2.Callback<ContactDto>() {
          @Override
          public final void onResponse(Call<ContactDto> call, Response<ContactDto> response) {
            // An unsuccessful response or an empty body only counts down, so that id is missing
            // from the map.
            ContactDto dto = response.body();
            if (response.raw().isSuccessful() && dto != null) {
              results.put(dto.id, mapper.transform(dto));
            }

            latch.countDown();
          }

          @Override
          public final void onFailure(Call<ContactDto> call, Throwable error) {
            latch.countDown();
          }
        };
        // enqueue returns at once; the response handlers count down the latch when each call
        // completes.
        repository.apiInterface.getContact(authorization, contactId).enqueue(contactCallback);
      }

      try {
        // If the wait is interrupted, the task goes on with whatever results have arrived so far.
        latch.await();
      } catch (InterruptedException e) {
        AppLogger.getInstance().error(e);
      }

      // Nothing is written when no request produced a contact.
      if (results.size() > 0) {
        (new ContactStore()).saveAll(results.values());
      }

      if (callback != null) {
        callback.onResult(results);
      }
    }

  }

  RemoteContactsTask(ContactSyncManager owner, Context context, Set ids, Callback callback) {
    this.owner = owner;
    this.context = context;
    this.ids = ids;
    this.callback = callback;
  }
}
