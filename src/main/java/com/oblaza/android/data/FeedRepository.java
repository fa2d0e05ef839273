/*
 * Stores feed items in a local SQLite database through greenDAO and reads them back, converting
 * between FeedResponse objects and FeedEntity rows keyed by summary id. Each public method first
 * opens a readable or writable database, which replaces the shared database, daoMaster and
 * daoSession fields. It then runs one query builder or DAO call on that session and mostly clears
 * the identity scopes afterwards, so cached entities are not handed back by later queries. List
 * loads return null rather than an empty list when nothing matches. Saving copies the stored
 * bookmark state onto incoming feeds before replacing rows.
 */
package com.oblaza.android.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.LongSparseArray;

import com.oblaza.android.db.AppDatabaseHelper;
import com.oblaza.android.db.dao.DaoMaster;
import com.oblaza.android.db.dao.DaoSession;
import com.oblaza.android.db.dao.FeedEntityDao;
import com.oblaza.android.db.entity.FeedEntity;
import com.oblaza.android.log.AppLogger;
import com.oblaza.android.net.response.FeedResponse;
import com.oblaza.android.prefs.AppSettings;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * A data source that stores feeds in an SQLite database.
 */
public class FeedRepository implements FeedDataSource {

  private DaoMaster daoMaster;
  private DaoSession daoSession;
  private SQLiteDatabase database;
  private org.greenrobot.greendao.database.DatabaseOpenHelper dbHelper;
  private Context context;

  /**
   * Volatile so that the double-checked null test in getInstance sees a fully constructed
   * repository when another thread created it.
   */
  private static volatile FeedRepository instance;

  public static FeedRepository getInstance(Context context) {
    if (instance == null) {
      synchronized (FeedRepository.class) {
        if (instance == null) {
          // Keeps the application context, so the singleton does not hold on to an activity or
          // other short-lived context passed in.
          instance = new FeedRepository(context.getApplicationContext());
        }
      }
    }
    return instance;
  }

  public FeedRepository(Context context) {
    this.context = context;
    // Only takes the shared helper; no database is opened until a method calls one of the open
    // methods below.
    dbHelper = AppDatabaseHelper.getInstance();
  }

  /**
   * Opens a readable database and starts a new DAO session on it.
   *
   * @throws SQLiteException if the database can't be opened
   */
  private void openReadableDatabase() throws SQLiteException {
    // Each call replaces all three shared fields, so every public method must open the database
    // before touching daoSession.
    database = dbHelper.getReadableDatabase();
    daoMaster = new DaoMaster(database);
    daoSession = daoMaster.newSession();
  }

  /**
   * Opens a writable database and starts a new DAO session on it.
   *
   * @throws SQLiteException if the database can't be opened
   */
  private void openWritableDatabase() throws SQLiteException {
    database = dbHelper.getWritableDatabase();
    daoMaster = new DaoMaster(database);
    daoSession = daoMaster.newSession();
  }

  @Override
  public final synchronized void saveFeeds(List<FeedResponse> feeds) {

    // Returns before opening the database, so null or empty input writes nothing.
    if (feeds == null || feeds.isEmpty()) {
      return;
    }

    openWritableDatabase();

    // Loads all of bookmarked feeds from the database
    List<FeedResponse> bookmarkedFeeds = loadBookmarkedFeeds();

    // Bookmarks are indexed by summary id so each incoming feed is matched by one lookup;
    // loadBookmarkedFeeds has just reopened the database, so daoSession from here on is the
    // session it created.
    LongSparseArray<FeedResponse> bookmarks = new LongSparseArray<>();

    // loadBookmarkedFeeds returns null, not an empty list, when nothing is bookmarked.
    if (bookmarkedFeeds != null) {
      for (FeedResponse bookmark : bookmarkedFeeds) {
        bookmarks.put(bookmark.getSummaryId(), bookmark);
      }
    }

    // Example: a stored feed 42 bookmarked at time 1700 and an incoming unbookmarked feed 42 leave
    // this loop with the incoming one bookmarked at 1700, so the replace below keeps the bookmark;
    // feeds not bookmarked locally keep their incoming values.
    for (FeedResponse feed : feeds) {
      // Carry the stored bookmark state over to the incoming feed.
      if (bookmarks.get(feed.getSummaryId()) != null) {
        feed.setBookmarked(true);
        feed.setBookmarkedTime(bookmarks.get(feed.getSummaryId()).getBookmarkedTime());
      }
    }

    // Writes all rows in one transaction, replacing any row whose primary key, the summary id,
    // already exists.
    daoSession.feedEntityDao.insertOrReplaceInTx(toEntities(feeds));

    AppLogger.getInstance()
        .debug(String.format("InsertOrReplace %s feeds to Database.", feeds.size()));

    // Drops entities cached by the session so later reads return the rows as now stored.
    daoSession.clearIdentityScopes();
  }

  @Override
  public final synchronized List<FeedResponse> loadFeeds() {

    long dayStartTime = AppSettings.getInstance(context).getDayStartTime();

    openReadableDatabase();

    // The cutoff is strict and the order is newest first, so a feed published exactly at the day
    // start is left out.
    List<FeedEntity> entities =
        daoSession.feedEntityDao.queryBuilder()
            .where(FeedEntityDao.Properties.newsPublishedTime.gt(dayStartTime))
            .orderDesc(FeedEntityDao.Properties.newsPublishedTime)
            .list();

    daoSession.clearIdentityScopes();

    if (entities != null && !entities.isEmpty()) {
      return toResponses(entities);
    }

    return null;
  }

  /**
   * Looks up one feed by its primary key, the summary id, returning null when no row has it;
   * unlike the list loads it does not clear the identity scopes.
   */
  public final synchronized FeedResponse loadFeed(long id) {

    openReadableDatabase();

    List<FeedEntity> entities =
        daoSession.feedEntityDao.queryBuilder()
            .where(FeedEntityDao.Properties.id.eq(id))
            .list();

    if (entities != null && entities.size() > 0) {
      return toResponse(entities.get(0));
    }

    return null;
  }

  /**
   * Returns bookmarked feeds of any publish time, newest first; saveFeeds relies on it to read the
   * stored bookmark state.
   */
  @Override
  public final List<FeedResponse> loadBookmarkedFeeds() {

    openReadableDatabase();

    List<FeedEntity> entities =
        daoSession.feedEntityDao.queryBuilder()
            .where(FeedEntityDao.Properties.bookmarked.eq(true))
            .orderDesc(FeedEntityDao.Properties.newsPublishedTime)
            .list();

    daoSession.clearIdentityScopes();

    if (entities != null && !entities.isEmpty()) {
      return toResponses(entities);
    }

    return null;
  }

  @Override
  public final List<FeedResponse> loadFeedsByTags(List<String> tags) {

    // The tag filter and the same strict day-start cutoff as loadFeeds are passed to one where
    // call, which joins them with AND.
    long dayStartTime = AppSettings.getInstance(context).getDayStartTime();

    openReadableDatabase();

    // Builds the "IN (?, ?, ...)" condition on the tag column, with one placeholder per tag
    List<FeedEntity> entities =
        daoSession.feedEntityDao.queryBuilder()
            .where(FeedEntityDao.Properties.tag.in(tags),
                FeedEntityDao.Properties.newsPublishedTime.gt(dayStartTime))
            .orderDesc(FeedEntityDao.Properties.newsPublishedTime)
            .list();

    daoSession.clearIdentityScopes();

    if (entities != null && !entities.isEmpty()) {
      return toResponses(entities);
    }

    return null;
  }

  @Override
  public final void updateFeed(FeedResponse feed) {

    if (feed == null) {
      return;
    }

    openWritableDatabase();

    // Updates through the DAO registered for the entity class, by id; a feed with no stored row
    // changes nothing.
    daoSession.update(toEntity(feed));

    AppLogger.getInstance()
        .verbose(String.format("Updated feed %s in database.", feed.getSummaryId()));
    daoSession.clearIdentityScopes();
  }

  @Override
  public final long getLatestPublishedTime() {

    long latestPublishedTime = 0L;

    try {
      openReadableDatabase();

      List<FeedEntity> entities =
          daoSession.feedEntityDao.queryBuilder()
              .orderDesc(FeedEntityDao.Properties.newsPublishedTime)
              .limit(1)
              .list();

      daoSession.clearIdentityScopes();

      // An empty table makes get(0) throw, which lands in the catch below, so the method returns
      // 0; otherwise it returns the newest publish time across all days.
      if (entities != null && entities.get(0) != null) {
        return entities.get(0).newsPublishedTime;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return latestPublishedTime;
  }

  @Override
  public final long getLatestPublishedTimeForUser() {

    long latestPublishedTime = 0L;

    long startTime = AppSettings.getInstance(context).getDayStartTime();

    try {
      openReadableDatabase();

      // Ascending order with limit 1 picks the earliest feed after the day start: with day start
      // 1000 and feeds at 900, 1500 and 2000 the result is 1500; no match or an exception gives 0.
      List<FeedEntity> entities =
          daoSession.feedEntityDao.queryBuilder()
              .where(FeedEntityDao.Properties.newsPublishedTime.gt(startTime))
              .orderAsc(FeedEntityDao.Properties.newsPublishedTime)
              .limit(1)
              .list();

      daoSession.clearIdentityScopes();

      if (entities != null && entities.size() > 0 && entities.get(0) != null) {
        return entities.get(0).newsPublishedTime;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return latestPublishedTime;
  }

  @Override
  public final void deleteOldFeeds(long time, List<Long> idsToRetain) {

    openWritableDatabase();

    // Deletes feeds published before the given time that are not bookmarked
    QueryBuilder<FeedEntity> deleteBuilder =
        daoSession.feedEntityDao.queryBuilder()
            .where(FeedEntityDao.Properties.newsPublishedTime.lt(time),
                FeedEntityDao.Properties.bookmarked.notEq(true));

    // A null or empty list adds no id condition; otherwise this extra where is ANDed with the
    // earlier ones. Example with time 5000: an unbookmarked feed published at 4000 is deleted, the
    // same feed is kept if bookmarked or listed here, and any feed at 5000 or later is kept.
    if (idsToRetain != null && !idsToRetain.isEmpty()) {

      deleteBuilder.where(FeedEntityDao.Properties.id.notIn(idsToRetain));
    }

    // Deletes with one SQL statement and leaves any entities already cached in the session
    // attached to it.
    deleteBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
  }

  @Override
  public final void deleteFeeds(List<Long> ids) {

    // Returns before opening the database, so a null or empty list deletes nothing.
    if (ids == null || ids.isEmpty()) {
      return;
    }

    openWritableDatabase();
    // Deletes rows by primary key, the summary id, in one transaction.
    daoSession.feedEntityDao.deleteByKeyInTx(ids);
    AppLogger.getInstance()
        .debug(String.format("Deleting %s feeds from Database.", ids.size()));
    daoSession.clearIdentityScopes();
  }

  private static List<FeedEntity> toEntities(List<FeedResponse> feeds) {

    List<FeedEntity> entities = new ArrayList<>(feeds.size());

    for (FeedResponse feed : feeds) {
      entities.add(toEntity(feed));
    }

    return entities;
  }

  private static List<FeedResponse> toResponses(List<FeedEntity> entities) {

    List<FeedResponse> feeds = new ArrayList<>(entities.size());

    for (FeedEntity entity : entities) {
      feeds.add(toResponse(entity));
    }

    return feeds;
  }

  /**
   * Convert an feed information to Entity that to be saved on the database.
   *
   * @param feed Feed to convert
   * @return Feed entity that to be saved on the database
   */
  private static FeedEntity toEntity(FeedResponse feed) {

    FeedEntity feedEntity = new FeedEntity();

    feedEntity.breakingNews = feed.isBreakingNews();
    feedEntity.headLine = feed.getHeadLine();
    feedEntity.imageLink = feed.getImageLink();
    feedEntity.lastUpdated = feed.getLastUpdated();

    // The view count is kept in the likesCount column, and toResponse reads that column back into
    // viewsCount, so the value survives a save and load.
    feedEntity.likesCount = feed.getViewsCount();

    feedEntity.originalNewsHeadLine = feed.getOriginalNewsHeadLine();
    feedEntity.originalNewsLink = feed.getOriginalNewsLink();

    // Stored as the list's toString() text; the field is left unset when the feed has no related
    // stories.
    if (feed.getRelatedNewsStories() != null) {
      feedEntity.relatedNewsStories = feed.getRelatedNewsStories().toString();
    }

    feedEntity.sharesCount = feed.getSharesCount();
    feedEntity.source = feed.getSource();
    feedEntity.summary = feed.getSummary();
    // The summary id becomes the primary key that insertOrReplace, update, the delete methods and
    // loadFeed all match on.
    feedEntity.id = feed.getSummaryId();
    feedEntity.tag = feed.getTag();

    feedEntity.topsCount = feed.getTopsCount();
    feedEntity.trending = feed.isTrending();
    feedEntity.videoLink = feed.getVideoLink();
    feedEntity.newsPublishedTime = feed.getNewsPublishedTime();
    feedEntity.bookmarkedTime = feed.getBookmarkedTime();
    feedEntity.bookmarked = feed.isBookmarked();

    return feedEntity;
  }

  /**
   * Converts a single Entity back to feed item.
   *
   * @param feedEntity Feed entity
   * @return A response of a single feed.
   */
  private static FeedResponse toResponse(FeedEntity feedEntity) {

    FeedResponse feed = new FeedResponse();

    feed.setBreakingNews(feedEntity.breakingNews);
    feed.setHeadLine(feedEntity.headLine);
    feed.setImageLink(feedEntity.imageLink);
    feed.setLastUpdated(feedEntity.lastUpdated);

    feed.setViewsCount(feedEntity.likesCount);
    feed.setOriginalNewsHeadLine(feedEntity.originalNewsHeadLine);
    feed.setOriginalNewsLink(feedEntity.originalNewsLink);
    feed.setSharesCount(feedEntity.sharesCount);
    feed.setSource(feedEntity.source);
    feed.setSummary(feedEntity.summary);
    feed.setSummaryId(feedEntity.id);
    feed.setTag(feedEntity.tag);

    feed.setTopsCount(feedEntity.topsCount);
    feed.setTrending(feedEntity.trending);
    feed.setVideoLink(feedEntity.videoLink);
    feed.setNewsPublishedTime(feedEntity.newsPublishedTime);
    feed.setBookmarked(feedEntity.bookmarked);
    feed.setBookmarkedTime(feedEntity.bookmarkedTime);

    return feed;
  }
}
