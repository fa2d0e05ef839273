package com.oblaza.android.data;

import com.oblaza.android.net.response.FeedResponse;

import java.util.List;

public interface FeedDataSource {

  /**
   * Loads feeds back from the local database
   *
   * @return A list of feeds
   */
  List<FeedResponse> loadFeeds();

  /**
   * Saves latest feeds to the local database
   *
   * @param feeds Latest feeds to be updated to the local database
   */
  void saveFeeds(List<FeedResponse> feeds);

  /**
   * Deletes old feeds from database
   *
   * @param time      The time used to measure "old-ness" of the feeds
   * @param idsToKeep IDs of feeds that must not be deleted
   */
  void deleteOldFeeds(long time, List<Long> idsToKeep);

  /**
   * Loads all bookmarked feeds
   *
   * @return Bookmarked feeds
   */
  List<FeedResponse> loadBookmarkedFeeds();

  /**
   * Loads specific feeds by their tags
   *
   * @param tags Tags of the feeds to load
   * @return Feeds whose tag is one of the given tags
   */
  List<FeedResponse> loadFeedsByTags(List<String> tags);

  /**
   * Returns the newest publish time of any stored feed, or 0 when none exists or the query fails.
   */
  long getLatestPublishedTime();

  void updateFeed(FeedResponse feed);

  /**
   * Null or empty lists do nothing.
   */
  void deleteFeeds(List<Long> ids);

  /**
   * Returns a newsPublishedTime taken from the feeds published since the day start time
   *
   * @return The publish time, or 0 if none is found
   */
  long getLatestPublishedTimeForUser();
}
