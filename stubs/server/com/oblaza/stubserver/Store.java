/*
 * Stand-in for the app's servers: the data that StubServer answers from, kept in the JSON shape of
 * the app's models. Tests put items here (lenient JSON, e.g. "{summaryId: 7, tag: 'sports'}") and
 * read what arrived.
 */
package com.oblaza.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {
    /** News items (FeedResponse keys) by summaryId, videos (VideoFeedDM keys) by id. */
    public final Map<Long, JsonObject> news = new LinkedHashMap<>(), videos = new LinkedHashMap<>();
    /** Deleted news and video ids with their deletion time. */
    public final Map<Long, Long> deletedNews = new HashMap<>(), deletedVideos = new HashMap<>();
    /** Users {id, phoneNumber, displayName, token} and conversations (ConversationDto keys) by id. */
    public final Map<Long, JsonObject> users = new LinkedHashMap<>(), conversations = new LinkedHashMap<>();
    /** Messages (MessageDto keys) in the order they arrived. */
    public final List<JsonObject> messages = new ArrayList<>();
    /** Registered devices (RegisterDeviceRequest keys, kept up to date by settings and tokens) by device_id. */
    public final Map<String, JsonObject> devices = new LinkedHashMap<>();
    /** Each user's matched contacts: contact user id to the name in the uploaded list. */
    public final Map<Long, Map<Long, String>> contacts = new HashMap<>();
    /** News ids viewed per news API user id (from "views" reports). */
    public final Map<String, Set<Long>> viewed = new HashMap<>();
    /** Requests, as "POST /v2/news/devices", that are answered 503 as by a server that is down. */
    public final Set<String> refused = new HashSet<>();
    /** Sign-ups waiting for their code, by the token that create handed out. */
    final Map<String, JsonObject> pending = new HashMap<>();
    private final Map<String, List<JsonObject>> received = new HashMap<>();
    /** From the seed: settings (page size, retention, time zone, texts, video categories) and the rest. */
    public JsonObject settings, appConfig, parameters, latestVersion;
    public JsonArray questions;
    public long configUpdatedTime = System.currentTimeMillis();
    private long nextId = 1000;
    private final SecureRandom random = new SecureRandom();

    /** Request bodies that arrived, by kind: reports, firebaseTokens, settings, feedback, campaigns, fraudChecks, contactUploads, refused. */
    public synchronized List<JsonObject> received(String kind) {
        return received.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** Puts a news item; a missing newsPublishedTime is now. Replacing an item marks it updated now. */
    public synchronized JsonObject putNews(String json) {
        JsonObject item = time(parse(json), "newsPublishedTime");
        long id = item.get("summaryId").getAsLong();
        item.add("updatedAt", news.containsKey(id) ? new JsonPrimitive(System.currentTimeMillis()) : item.get("newsPublishedTime"));
        deletedNews.remove(id);
        news.put(id, item);
        return item;
    }

    /** Puts a video; a missing publishedAt is now. */
    public synchronized JsonObject putVideo(String json) {
        JsonObject item = time(parse(json), "publishedAt");
        deletedVideos.remove(item.get("id").getAsLong());
        videos.put(item.get("id").getAsLong(), item);
        return item;
    }

    public synchronized void deleteNews(long id) {
        news.remove(id);
        deletedNews.put(id, System.currentTimeMillis());
    }

    public synchronized void deleteVideo(long id) {
        videos.remove(id);
        deletedVideos.put(id, System.currentTimeMillis());
    }

    /** Puts a user {phoneNumber, displayName}; id and token are made when missing. */
    public synchronized JsonObject putUser(String json) {
        JsonObject user = id(parse(json));
        if (!user.has("token")) {
            user.addProperty("token", newToken());
        }
        users.put(user.get("id").getAsLong(), user);
        return user;
    }

    /** Puts a conversation {starterId, recipientId, newsId}, read by both until a message arrives. */
    public synchronized JsonObject putConversation(String json) {
        JsonObject conv = time(id(parse(json)), "createdAt");
        String[] defaults = {"updatedAt", "lastMessageTimestamp", "readByStarter", "readByRecipient"};
        for (int i = 0; i < defaults.length; i++) {
            if (!conv.has(defaults[i])) conv.add(defaults[i], i < 2 ? conv.get("createdAt") : new JsonPrimitive(true));
        }
        conversations.put(conv.get("id").getAsLong(), conv);
        return conv;
    }

    /** Puts a message {conversationId, from, body}: sets its receiver and updates its conversation. */
    public synchronized JsonObject putMessage(String json) {
        JsonObject msg = time(id(parse(json)), "createdAt");
        JsonObject conv = conversations.get(msg.get("conversationId").getAsLong());
        boolean byStarter = msg.get("from").equals(conv.get("starterId"));
        msg.add("to", conv.get(byStarter ? "recipientId" : "starterId"));
        conv.add("lastMessageTimestamp", msg.get("createdAt"));
        conv.add("updatedAt", msg.get("createdAt"));
        conv.add("lastMessageBody", msg.get("body"));
        conv.addProperty("readByStarter", byStarter);
        conv.addProperty("readByRecipient", !byStarter);
        messages.add(msg);
        return msg;
    }

    /** Loads the settings of a seed file (seed.json beside this class), and its items when asked. */
    public synchronized void seed(String json, boolean items) {
        JsonObject seed = parse(json);
        settings = seed.getAsJsonObject("settings");
        appConfig = seed.getAsJsonObject("appConfig");
        parameters = seed.getAsJsonObject("parameters");
        latestVersion = seed.getAsJsonObject("latestVersion");
        questions = seed.getAsJsonArray("questions");
        if (items) {
            for (JsonElement e : seed.getAsJsonArray("news")) putNews(e.toString());
            for (JsonElement e : seed.getAsJsonArray("videos")) putVideo(e.toString());
            for (JsonElement e : seed.getAsJsonArray("users")) putUser(e.toString());
            for (JsonElement e : seed.getAsJsonArray("conversations")) putConversation(e.toString());
            for (JsonElement e : seed.getAsJsonArray("messages")) putMessage(e.toString());
        }
    }

    JsonObject userByToken(String token) {
        for (JsonObject user : users.values()) {
            if (user.get("token").getAsString().equals(token)) return user;
        }
        return null;
    }

    String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    String newCode() {
        return String.format("%05d", random.nextInt(100000));
    }

    long setting(String key, long fallback) {
        return settings.has(key) ? settings.get(key).getAsLong() : fallback;
    }

    private JsonObject id(JsonObject item) {
        if (!item.has("id")) {
            item.addProperty("id", nextId);
        }
        nextId = Math.max(nextId, item.get("id").getAsLong() + 1);
        return item;
    }

    /** Sets a missing time field to now, less "minutesAgo" when given. */
    private static JsonObject time(JsonObject item, String field) {
        JsonElement ago = item.remove("minutesAgo");
        if (!item.has(field)) {
            item.addProperty(field, System.currentTimeMillis() - (ago == null ? 0 : ago.getAsLong() * 60000));
        }
        return item;
    }

    private static JsonObject parse(String json) {
        return new JsonParser().parse(json).getAsJsonObject();
    }
}
