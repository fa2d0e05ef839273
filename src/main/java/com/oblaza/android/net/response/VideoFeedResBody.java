/*
 * Gson model of a video feed page: VideoFeedDM items, ids of deleted videos and of videos the user
 * viewed, a retention cutoff and day start time, a hasNext flag and the user's view count. Its
 * list getters return the fields with no null guard, so videos, deletedVideos and userViewdVideos
 * may be null when their keys are absent.
 */
package com.oblaza.android.net.response;

import com.google.gson.annotations.SerializedName;
import com.oblaza.android.net.request.VideoFeedDM;

import java.util.List;

public class VideoFeedResBody {

    @SerializedName("videos")
    private List<VideoFeedDM> videos;

    @SerializedName("deletedVideos")
    private List<Long> deletedVideos;

    @SerializedName("retentionCutoffTime")
    private long retentionCutoffTime;

    @SerializedName("dayStartTime")
    private long dayStartTime;

    @SerializedName("hasNext")
    private boolean hasNext;

    /**
     * Numeric here, whereas UpdateFeedResponse carries view counts as strings.
     */
    @SerializedName("userViewsCount")
    private long userViewsCount;

    @SerializedName("userViewdVideos")
    private List<Long> userViewdVideos;

    public List<VideoFeedDM> getVideos() {
        return videos;
    }

    public List<Long> getDeletedVideos() {
        return deletedVideos;
    }

    public long getRetentionCutoffTime() {
        return retentionCutoffTime;
    }

    public long getDayStartTime() {
        return dayStartTime;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public long getUserViewsCount() {
        return userViewsCount;
    }

    public List<Long> getUserViewdVideos() {
        return userViewdVideos;
    }

    @Override
    public String toString() {
        // The lists print through their own toString, so each video appears in the form produced
        // by VideoFeedDM's toString.
        return "VideoFeedResBody{" +
                "videos=" + videos +
                ", deletedVideos=" + deletedVideos +
                ", retentionCutoffTime=" + retentionCutoffTime +
                ", dayStartTime=" + dayStartTime +
                ", hasNext=" + hasNext +
                ", userViewsCount=" + userViewsCount +
                ", userViewdVideos=" + userViewdVideos +
                '}';
    }
}
