package com.oblaza.android.link;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public final class DeepLink {
    public enum FeedType {
        news,
        video
    }

    public Long itemId;
    public FeedType source;

    public DeepLink(FeedType source, Long itemId) {
        this.source = source;
        this.itemId = itemId;
    }

    /**
     * Returns null for empty input or for anything that fails to parse. No exception escapes.
     */
    public static DeepLink parse(String raw) {
        DeepLink result = null;
        if (!TextUtils.isEmpty(raw)) {
            try {
                Uri uri = Uri.parse(raw);
                result = parseUri(uri);
            } catch (Exception e) {
                // ignore all exceptions :D
            }
        }
        return result;
    }

    private static DeepLink parseUri(Uri uri) {
        DeepLink result = null;
        // An absent scheme makes this throw; parse catches the exception and returns null.
        if (uri.getScheme().equals("hitt")) {
            FeedType feedType = null;
            try {
                // The authority must match an enum constant exactly, including case.
                feedType = FeedType.valueOf(uri.getAuthority());
            } catch (Exception e) {
                // ignore
            }

            if (feedType != null) {
                List<String> paths = uri.getPathSegments();
                do {
                    // More than one path segment is rejected. With zero segments, get(0) throws
                    // and the exception ends up in parse's catch.
                    if (paths == null || paths.size() > 1)
                        break;

                    Long itemId = null;
                    try {
                        // A segment that is not a number gives a link with a null itemId instead
                        // of rejecting it.
                        itemId = Long.valueOf(paths.get(0));
                    } catch (Exception ignored) {
                    }

                    result = new DeepLink(feedType, itemId);
                } while (false);
            }
        }
        return result;
    }

    public final String toAdjustUrl() {
        return "https://app.adjust.com/YOUR_TRACKER_TOKEN?deep_link=" + toString();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("hitt://");
        sb.append(source)
                .append("/")
                .append(itemId == null ? "" : itemId);
        return sb.toString();
    }
}
