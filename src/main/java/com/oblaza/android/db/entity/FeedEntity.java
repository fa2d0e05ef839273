/*
 * Mutable holder for one news item: nineteen public fields, set all at once by the full
 * constructor or one by one after the empty constructor. Only id is a primitive; the counts, flags
 * and times use boxed types, so a missing value stays null instead of turning into 0 or false.
 * Code that reads those fields must check for null before unboxing.
 */
package com.oblaza.android.db.entity;

/**
 * A stored news item. Fields are public and read directly by FeedEntityDao when binding and
 * building rows; every field but id may be null.
 */
public class FeedEntity
{

    /**
     * Parameters follow the field declaration order. Ten Strings sit in a row, followed by three
     * Integers and then mixed Booleans and Longs, so passing two neighbours in the wrong order
     * still compiles but fills the wrong fields.
     */
    public FeedEntity(final long id,
                      final String summary,
                      final String headLine,
                      final String source,
                      final String originalNewsHeadLine,
                      final String originalNewsLink,
                      final String relatedNewsStories,
                      final String lastUpdated,
                      final String imageLink,
                      final String videoLink,
                      final String tag,
                      final Integer topsCount,
                      final Integer likesCount,
                      final Integer sharesCount,
                      final Boolean breakingNews,
                      final Boolean trending,
                      final Long newsPublishedTime,
                      final Boolean bookmarked,
                      final Long bookmarkedTime)
    {
        this.id = id;
        this.summary = summary;
        this.headLine = headLine;
        this.source = source;
        this.originalNewsHeadLine = originalNewsHeadLine;
        this.originalNewsLink = originalNewsLink;
        this.relatedNewsStories = relatedNewsStories;
        this.lastUpdated = lastUpdated;
        this.imageLink = imageLink;
        this.videoLink = videoLink;
        this.tag = tag;
        this.topsCount = topsCount;
        this.likesCount = likesCount;
        this.sharesCount = sharesCount;
        this.breakingNews = breakingNews;
        this.trending = trending;
        this.newsPublishedTime = newsPublishedTime;
        this.bookmarked = bookmarked;
        this.bookmarkedTime = bookmarkedTime;
    }

    /**
     * Leaves id at 0 and every other field null until it is assigned.
     */
    public FeedEntity()
    {
    }

    public long id;
    public String summary;
    public String headLine;
    public String source;
    public String originalNewsHeadLine;
    public String originalNewsLink;
    public String relatedNewsStories;
    /**
     * Kept as text; unlike newsPublishedTime, it is not a number.
     */
    public String lastUpdated;
    public String imageLink;
    public String videoLink;
    public String tag;
    public Integer topsCount;
    public Integer likesCount;
    public Integer sharesCount;
    public Boolean breakingNews;
    public Boolean trending;
    public Long newsPublishedTime;
    public Boolean bookmarked;
    public Long bookmarkedTime;

}
