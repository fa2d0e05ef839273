package com.oblaza.android.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.oblaza.android.net.response.APIError;
import com.oblaza.android.net.response.FeedResponse;
import com.oblaza.android.prefs.AppSettings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import retrofit2.Response;

/**
 * Helpers shared by the screens and the API calls.
 */
public final class AppUtils {

    private static final String PERSIAN_DIGITS = "۰۱۲۳۴۵۶۷۸۹";
    private static final String RIGHT_TO_LEFT_MARK = "\u200F";

    /**
     * Whether converted numbers start with a right-to-left mark. Off by default; old platforms
     * that lay out Persian digits left to right switch it on.
     */
    private static boolean bidiMarks = false;

    /**
     * A toggle, not a setter: a second call turns the marks off again.
     */
    public static void switchBidiMarks() {
        bidiMarks = !bidiMarks;
    }

    /**
     * Replaces the Latin digits of text with Persian ones; other characters stay as they are.
     */
    public static String toPersianDigits(String text) {
        if (text == null) {
            return null;
        }
        // With marks on, even empty text comes back as the single mark.
        StringBuilder builder = new StringBuilder(bidiMarks ? RIGHT_TO_LEFT_MARK : "");
        for (char c : text.toCharArray()) {
            // For example "12:30" becomes "۱۲:۳۰". Digits that are not ASCII, such as Arabic-Indic
            // ones, are left alone.
            builder.append(c >= '0' && c <= '9' ? PERSIAN_DIGITS.charAt(c - '0') : c);
        }
        return builder.toString();
    }

    /**
     * The id this install reports with, created once and kept in the app settings.
     */
    public static synchronized String getOrCreateUserId(Context context) {
        AppSettings settings = AppSettings.getInstance(context);
        String userId = settings.getUserId();
        // Only null creates an id. commit writes synchronously, so the id is stored before it is
        // returned.
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            settings.preferences.edit().putString("user_id", userId).commit();
        }
        return userId;
    }

    /**
     * Headers for the news API; callers may add their own to the returned map.
     */
    public static Map<String, String> buildRequestHeaders(Context context) {
        // A new map on each call, so one caller's added headers never reach other requests.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        return headers;
    }

    /**
     * @return the SHA-512 digest of text as lower-case hex
     */
    public static String hashSha512(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x on a byte gives two hex digits and treats negatives as unsigned, so -1
                // gives "ff". The result is always 128 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return 2 for a video item, 3 for an album (image links joined with "***"), else 1 for text
     */
    public static int getFeedType(FeedResponse feed) {
        // Video is checked first, so an item with both a video and an album is type 2.
        if (!TextUtils.isEmpty(feed.getVideoLink())) {
            return 2;
        }
        if (feed.getImageLink() != null && feed.getImageLink().contains("***")) {
            return 3;
        }
        return 1;
    }

    /**
     * The image links of an item, in a list the caller may change.
     */
    public static List<String> getImageLinks(FeedResponse feed) {
        if (TextUtils.isEmpty(feed.getImageLink())) {
            return new ArrayList<>();
        }
        // The stars are escaped because * is special in a regex. For example "a***b" gives [a, b],
        // and split drops trailing empty pieces.
        return new ArrayList<>(Arrays.asList(feed.getImageLink().split("\\*\\*\\*")));
    }

    public static String getFirstImageLink(FeedResponse feed) {
        List<String> links = getImageLinks(feed);
        return links.isEmpty() ? null : links.get(0);
    }

    /**
     * A summary as HTML, its line breaks kept.
     */
    public static String toStyledHtml(String text) {
        // Encoding comes first so the inserted <br/> tags are not escaped.
        return TextUtils.htmlEncode(text).replace("\n", "<br/>");
    }

    /**
     * @return the error body of a failed call, or null when there is none to read
     */
    public static APIError parseApiError(Response<?> response) {
        try {
            // A missing error body and malformed JSON both end in null.
            return new Gson().fromJson(response.errorBody().charStream(), APIError.class);
        } catch (Exception e) {
            return null;
        }
    }
}
