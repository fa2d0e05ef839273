/*
 * Keeps the stored conversation list in step with the server and hands each improved version of it
 * to one callback. loadConversations first reports the ConversationStore rows. It then merges the
 * server's conversation list into them, fills missing news headlines through one feed call per
 * conversation, saves the result and asks ContactSyncManager for unknown participants. The
 * callback may fire up to four times with the same list object, which keeps changing between
 * calls. markAsRead clears the unread flag locally and on the server. loadConversationIds reads
 * distinct news ids from the store. All work runs as tasks on the inherited executor.
 */
package com.oblaza.android.cache;

import android.content.Context;
import android.util.LongSparseArray;

import com.oblaza.android.config.UserAccountCache;
import com.oblaza.android.contacts.ContactInfo;
import com.oblaza.android.contacts.ContactSyncManager;
import com.oblaza.android.data.Callback;
import com.oblaza.android.data.ExecutorTask;
import com.oblaza.android.data.FeedRepository;
import com.oblaza.android.domain.NoopCallback;
import com.oblaza.android.domain.conversation.models.ConversationDto;
import com.oblaza.android.domain.conversation.models.ConversationListResponse;
import com.oblaza.android.link.LogoutTask;
import com.oblaza.android.link.SessionManager;
import com.oblaza.android.link.Transformer;
import com.oblaza.android.log.AppLogger;
import com.oblaza.android.net.ApiClient;
import com.oblaza.android.net.response.FeedResponse;
import com.oblaza.android.util.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Response;

public class ConversationRepository extends ExecutorTask {

	private static ConversationRepository instance = null;

	/**
	 * Creates the single instance lazily, taking the class lock only while the field is still
	 * null.
	 */
	public static ConversationRepository getInstance() {
		if (instance == null) {
			synchronized (ConversationRepository.class) {
				if (instance == null) {
					instance = new ConversationRepository();
				}
			}
		}
		return instance;
	}

	private ConversationRepository() {
	}

	/**
	 * Returns at once and runs everything on the executor. The task captures only the application
	 * context, not the passed one.
	 */
	public final void loadConversations(final Context context, final Callback<List<ConversationEntity>> callback) {
		final Context applicationContext = context.getApplicationContext();

		executor.submit(() -> {
			// Unless the login state equals 2, nothing happens and the callback is never called.
			if (UserAccountCache.getInstance(applicationContext).getLoginState() == 2) {
				// Load from Sqlite
				final ConversationStore db = new ConversationStore();
				final long currentUserId = UserAccountCache.getInstance(applicationContext).getUserId();
				final List<ConversationEntity> conversationEntities = db.getConversations();
				// First delivery is the stored rows, newest first as the store orders them, before
				// any network call.
				callback.onResult(conversationEntities);

				// Element 0 records changes merged from the conversation list, element 1 records
				// headlines filled in by feed calls. An array is used because the lambda and the
				// anonymous Retrofit callbacks capture only effectively final variables but may
				// change its elements.
				final Boolean[] isDataUpdated = {false, false};

				try {
					// Load from API
					final Response<ConversationListResponse> response = com.oblaza.android.domain.conversation.ConversationRepository.getInstance().apiInterface.getAll("Bearer " + UserAccountCache.getInstance(applicationContext).getToken()).execute();

					// This call blocks the executor thread. Any non-401 failure or null body
					// leaves the local list as it is and moves on to the headline step.
					if (response.raw().isSuccessful() && response.body() != null) {
						final ConversationListResponse conversationListResponse = response.body();

						final Map<Long, ConversationDto> remoteData = new HashMap<>();
						for (ConversationDto item : conversationListResponse.conversations) {
							remoteData.put(item.id, item);
						}

						// Update local data with remote data
						for (ConversationEntity entity : conversationEntities) {
							if (remoteData.containsKey(entity.id)) {
								final ConversationDto dto = remoteData.get(entity.id);

								// Unread is taken from the current user's own flag. If the user is
								// the starter and readByStarter is false, isUnread is true;
								// otherwise readByRecipient decides.
								boolean isUnread = currentUserId == dto.starterId ? !dto.readByStarter : !dto.readByRecipient;

								// A changed last message timestamp means the unread state,
								// timestamp and preview text are all taken from the server.
								if (entity.lastMessageTimestamp != dto.lastMessageTimestamp) {
									isDataUpdated[0] = true;
									entity.unread = isUnread;
									entity.lastMessageTimestamp = dto.lastMessageTimestamp;
									entity.lastMessage = dto.lastMessageBody;

								} else if (!entity.unread && isUnread) {
									// The timestamp is the same but the row is read locally and
									// unread remotely, so the local read state is pushed to the
									// server in a separate task. No save flag is set because the
									// row already says read.
									markAsRead(applicationContext, entity);

								} else if (entity.unread && !isUnread) {
									// Read on the server but unread locally, so the local flag
									// follows the server.
									isDataUpdated[0] = true;
									entity.unread = false;
								}
								// remove item from remote data that already exists in local data
								remoteData.remove(entity.id);
							}
						}

						// Import remaining new data from remote
						final ConversationMapper conversationMapper = new ConversationMapper(currentUserId);
						// Anything left in remoteData has no local row, so each one is mapped to a
						// new entity and appended, and the data counts as changed.
						for (ConversationDto conversationDto : remoteData.values()) {
							isDataUpdated[0] = true;
							conversationEntities.add(conversationMapper.transform(conversationDto));
						}

						// Sort, newest first
						Collections.sort(conversationEntities, (o1, o2) -> o2.lastMessageTimestamp < o1.lastMessageTimestamp ? -1 : (o2.lastMessageTimestamp == o1.lastMessageTimestamp ? 0 : 1));

						// The comparator puts 9 before 5: for o1=5 and o2=9 it returns 1, so the
						// list is newest first. The second delivery happens only when the merge
						// changed or added something.
						if (isDataUpdated[0]) {
							callback.onResult(conversationEntities);
						}

					} else if (response.raw().code() == 401) {
						// Unauthorized: log the user out
						new Thread(new LogoutTask(SessionManager.getInstance(), applicationContext.getApplicationContext())).start();
						// After a 401, a LogoutTask runs on its own thread and this task ends. No
						// headlines are fetched, nothing is saved and no contacts are requested.
						return;
					}
				} catch (IOException e) {
					// A network failure is only logged; the headline, save and contact steps still
					// run on the local list.
					AppLogger.getInstance().logException(e);
				}

				// Collects every conversation, stored or newly imported, whose newsHeadline is
				// still null.
				final List<ConversationEntity> conversationEntitiesWithNoHeadline = new ArrayList<>();
				if (!conversationEntities.isEmpty()) {
					for (ConversationEntity entity : conversationEntities) {
						if (entity.newsHeadline == null) {
							conversationEntitiesWithNoHeadline.add(entity);
						}
					}
				}

				// Load headlines for conversations without one

				final List<FeedResponse> feedResponses = new ArrayList<>();
				// One count per feed request; when no conversation lacks a headline the count is 0
				// and await returns at once.
				final CountDownLatch countDownLatch = new CountDownLatch(conversationEntitiesWithNoHeadline.size());
				for (ConversationEntity entity : conversationEntitiesWithNoHeadline) {
					// Each async response writes the headline and thumbnail link straight into its
					// entity and adds the feed to feedResponses for the bulk save below.
					ApiClient.getInstance().api.getFeed(entity.newsId, AppUtils.buildRequestHeaders(applicationContext)).enqueue(new retrofit2.Callback<FeedResponse>() {
						@Override
						public final void onResponse(Call<FeedResponse> call, Response<FeedResponse> response) {
							final FeedResponse feedResponse = response.body();
							if (response.raw().isSuccessful() && feedResponse != null) {
								isDataUpdated[1] = true;
								entity.newsHeadline = feedResponse.getHeadLine();
								entity.thumbLink = AppUtils.getFirstImageLink(feedResponse);
								feedResponses.add(feedResponse);
							}
							// Counts down on every response, successful or not, so the await below
							// can finish.
							countDownLatch.countDown();
						}

						@Override
						public final void onFailure(Call<FeedResponse> call, Throwable t) {
							// A failed request also counts down and leaves that headline null, so
							// the conversation is collected again on the next load.
							countDownLatch.countDown();
						}
					});
				}

				try {
					// Blocks the executor thread until every feed request has answered. If
					// interrupted, it logs and carries on with whatever headlines have arrived.
					countDownLatch.await();
				} catch (InterruptedException e) {
					AppLogger.getInstance().logException(e);
				}

				// Third delivery, only when at least one headline was filled in.
				if (isDataUpdated[1]) {
					callback.onResult(conversationEntities);
				}

				// Insert feeds into the feed repository
				if (!feedResponses.isEmpty()) {
					// Fetched feeds go to FeedRepository. The conversations are then written back,
					// replacing rows with the same key, only if either flag is set.
					FeedRepository.getInstance(applicationContext).saveFeeds(feedResponses);
				}

				// Save Conversations
				if (isDataUpdated[0] || isDataUpdated[1])
					db.saveConversations(conversationEntities);

				final Set<Long> contactUserIds = new HashSet<>();
				final LongSparseArray<ContactInfo> contactInfoMap = ContactSyncManager.getInstance().loadContactMap();
				for (ConversationEntity entity : conversationEntities) {
					// The other participant is the recipient when the current user started the
					// conversation, otherwise the starter. Ids already in the local contact map
					// are skipped.
					final long targetId = entity.starterId == currentUserId ? entity.recipientId : entity.starterId;
					if (contactInfoMap.get(targetId) == null) contactUserIds.add(targetId);
				}

				// The last delivery happens only when the contact sync returned at least one
				// contact. The id set is passed on even when it is empty.
				ContactSyncManager.getInstance().fetchRemoteContacts(applicationContext, contactUserIds, contactInfos -> {
					if (contactInfos != null && !contactInfos.isEmpty())
						callback.onResult(conversationEntities);
				});
			}
		});
	}

	/**
	 * The flag on the given entity is changed inside the queued task, not when this method is
	 * called. Nothing happens unless the login state equals 2.
	 */
	public final void markAsRead(final Context context, ConversationEntity conversationEntity) {
		final Context applicationContext = context.getApplicationContext();
		executor.submit(() -> {
			if (UserAccountCache.getInstance(applicationContext).getLoginState() == 2) {
				final ConversationStore db = new ConversationStore();

				conversationEntity.unread = false;
				db.clearUnread(conversationEntity.id);

				final List<Long> conversationList = Collections.singletonList(conversationEntity.id);
				final NoopCallback callback = new NoopCallback<>();

				// The local row is cleared before the request is sent, and the NoopCallback
				// discards the server's answer.
				com.oblaza.android.domain.conversation.ConversationRepository.getInstance().apiInterface.markAsRead("Bearer " + UserAccountCache.getInstance(applicationContext).getToken(), conversationList).enqueue(callback);
			}
		});
	}

	/**
	 * The store query returns distinct news id values from the conversation table. The callback
	 * gets null rather than an empty list when the table has no rows.
	 */
	public final void loadConversationIds(final Callback<List<Long>> callback) {
		executor.submit(() -> {
			final ConversationStore db = new ConversationStore();
			callback.onResult(db.getConversationIds());
		});
	}

	/**
	 * Turns a server conversation into a new entity, computing unread from the current user's side
	 * as the merge does; its last two constructor arguments are null.
	 */
	private static final class ConversationMapper implements Transformer<ConversationDto, ConversationEntity> {

		private long currentUserId;

		@Override
		public final ConversationEntity transform(final ConversationDto dto) {
			return new ConversationEntity(dto.id, dto.starterId, dto.recipientId, dto.newsId, dto.createdAt, dto.lastMessageTimestamp, dto.lastMessageBody, currentUserId == dto.starterId ? !dto.readByStarter : !dto.readByRecipient, null, null);
		}

		ConversationMapper(final long currentUserId) {
			this.currentUserId = currentUserId;
		}
	}
}
