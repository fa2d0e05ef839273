/*
 * Model of one news summary. Server fields are bound by Gson names, and two local fields,
 * bookmarked and bookmarkedTime, carry no SerializedName. Every field has a getter and a setter,
 * so the app can patch items after parsing, for example marking one viewed or bookmarked. Missing
 * JSON keys leave defaults: null for strings and the list, 0 for counts and times, false for
 * flags.
 */
package com.oblaza.android.net.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedResponse {

    /**
     * The identifier of the summary; UpdateFeedResponse lists deleted and viewed summaries as Long
     * ids.
     */
    @SerializedName("summaryId")
    private long summaryId;

    /**
     * May be null when the key is absent; the getter returns it unchanged, with no empty-list
     * fallback.
     */
    @SerializedName("relatedNewsStories")
    private List<String> relatedNewsStories;

    @SerializedName("summary")
    private String summary;

    @SerializedName("headLine")
    private String headLine;

    @SerializedName("source")
    private String source;

    @SerializedName("originalNewsHeadLine")
    private String originalNewsHeadLine;

    @SerializedName("originalNewsLink")
    private String originalNewsLink;

    /**
     * Kept as the server's text; nothing here parses it, unlike the numeric newsPublishedTime.
     */
    @SerializedName("lastUpdated")
    private String lastUpdated;

    @SerializedName("imageLink")
    private String imageLink;

    @SerializedName("videoLink")
    private String videoLink;

    @SerializedName("tag")
    private String tag;

    /**
     * A numeric publish time; 0 when the key is missing.
     */
    @SerializedName("newsPublishedTime")
    private long newsPublishedTime;

    /**
     * The counts are int, so values beyond Integer.MAX_VALUE cannot be held.
     */
    @SerializedName("topsCount")
    private int topsCount;

    @SerializedName("viewsCount")
    private int viewsCount;

    @SerializedName("sharesCount")
    private int sharesCount;

    @SerializedName("breakingNews")
    private boolean breakingNews;

    @SerializedName("trending")
    private boolean trending;

    /**
     * A server-supplied flag that setViewed can change locally after parsing.
     */
    @SerializedName("viewed")
    private boolean viewed;

    //Local state fields, without an explicit json name
    private boolean bookmarked;
    /**
     * Gson still maps these two fields by their own names when such keys appear, and writes them
     * when serializing, because they are not transient.
     */
    private long bookmarkedTime;

    public long getSummaryId() {
        return summaryId;
    }

    public String getSummary() {
        return summary;
    }

    public String getHeadLine() {
        return headLine;
    }

    public String getSource() {
        return source;
    }

    public String getOriginalNewsHeadLine() {
        return originalNewsHeadLine;
    }

    public String getOriginalNewsLink() {
        return originalNewsLink;
    }

    public List<String> getRelatedNewsStories() {
        return relatedNewsStories;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public String getTag() {
        return tag;
    }

    public int getTopsCount() {
        return topsCount;
    }

    public int getViewsCount() {
        return viewsCount;
    }

    public int getSharesCount() {
        return sharesCount;
    }

    public boolean isBreakingNews() {
        return breakingNews;
    }

    public boolean isTrending() {
        return trending;
    }

    public void setSummaryId(long summaryId) {
        this.summaryId = summaryId;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setHeadLine(String headLine) {
        this.headLine = headLine;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setOriginalNewsHeadLine(String originalNewsHeadLine) {
        this.originalNewsHeadLine = originalNewsHeadLine;
    }

    public void setOriginalNewsLink(String originalNewsLink) {
        this.originalNewsLink = originalNewsLink;
    }

    /**
     * Stores the given reference, so later changes to that list show through this object.
     */
    public void setRelatedNewsStories(List<String> relatedNewsStories) {
        this.relatedNewsStories = relatedNewsStories;
    }


    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


    public void setTopsCount(int topsCount) {
        this.topsCount = topsCount;
    }

    public void setViewsCount(int viewsCount) {
        this.viewsCount = viewsCount;
    }

    public void setSharesCount(int sharesCount) {
        this.sharesCount = sharesCount;
    }

    public void setBreakingNews(boolean breakingNews) {
        this.breakingNews = breakingNews;
    }

    public void setTrending(boolean trending) {
        this.trending = trending;
    }

    public long getNewsPublishedTime() {
        return newsPublishedTime;
    }

    public void setNewsPublishedTime(long newsPublishedTime) {
        this.newsPublishedTime = newsPublishedTime;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    /**
     * Independent of setBookmarkedTime; changing one does not touch the other, so callers update
     * both together.
     */
    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public long getBookmarkedTime() {
        return bookmarkedTime;
    }

    public void setBookmarkedTime(long bookmarkedTime) {
        this.bookmarkedTime = bookmarkedTime;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }
}
