/*
 * Base for named SharedPreferences stores that keep an in-memory copy of every value read or
 * written. The constructor records the subclass's file name in a static set and warns on
 * duplicates, then opens the file, stamps a file_version key and loads all entries into the cache.
 * Getters take the shared read lock and answer from the cache; on a miss they read the file and
 * cache the result, defaults included. Setters take the exclusive write lock, commit synchronously
 * and update the cache only when the commit succeeds, so a failed write leaves the cache
 * unchanged.
 */
package com.oblaza.android.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.oblaza.android.log.AppLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class BasePreferences {
  
  /**
   * Shared by all subclasses and guarded by the BasePreferences class lock in the constructor;
   * names are only ever added.
   */
  private static final Set<String> registeredPreferenceNames = new HashSet<>();

  /**
   * @return the preference name, expected to be unique
   */
  protected abstract String getPreferenceName();

  private SharedPreferences preferences;
  private ReentrantReadWriteLock lock;
  private Map<String, Object> cache;
  /**
   * getPreferenceName is called from this constructor, so subclasses must return the name without
   * relying on their own fields, which are not yet initialized at that point.
   */
  @SuppressLint("ApplySharedPref")
  public BasePreferences(Context context) {
    synchronized (BasePreferences.class) {
      if (registeredPreferenceNames.contains(getPreferenceName())) {
        AppLogger.getInstance().warn(String.format("Another SharedPref instance with the name %s is available, Beware!",
            getPreferenceName()));
      }
      else {
        registeredPreferenceNames.add(getPreferenceName());
      }
    }
    // A fair lock grants waiting threads access in roughly arrival order, so a writer is not
    // starved by a steady stream of readers.
    this.lock = new ReentrantReadWriteLock(true);
    // Synchronized, since readers holding the shared read lock also add missing keys to it.
    this.cache = Collections.synchronizedMap(new HashMap<>());
    this.preferences = context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
    preferences.getInt("file_version", 1);
    // Written with commit before the cache load below, so the key is already on disk when getAll
    // runs and ends up in the cache.
    preferences.edit().putInt("file_version", 1).commit();
    lock.writeLock().lock();
    try {

      cache.clear();
      cache.putAll(preferences.getAll());
    } finally {
      lock.writeLock().unlock();
    }
  }
  protected final boolean getBoolean(String key, boolean defValue) {
    lock.readLock().lock();
    try {
      // A cached default counts as a hit, so the first default used for a missing key sticks. For
      // example, getBoolean(k, true) followed by getBoolean(k, false) returns true both times.
      if (cache.containsKey(key))
        return (boolean) cache.get(key);

      boolean value = preferences.getBoolean(key, defValue);
      cache.put(key, value);

      return value;
    } finally {
      lock.readLock().unlock();
    }
  }
  protected final long getLong(String key) {
    lock.readLock().lock();
    try {
      // The cast throws ClassCastException if the key holds another type, for example an int
      // stored through putInt.
      if (cache.containsKey(key))
        return (long) cache.get(key);

      // A missing key reads as 0, and that 0 is cached like any stored value.
      final long defValue = 0;
      long value = preferences.getLong(key, defValue);
      cache.put(key, value);

      return value;
    } finally {
      lock.readLock().unlock();
    }
  }
  protected final String getString(String key, String defValue) {
    lock.readLock().lock();
    try {
      // A key cached with a null value also returns here, because containsKey is true for it.
      if (cache.containsKey(key))
        return (String) cache.get(key);

      String value = preferences.getString(key, defValue);
      cache.put(key, value);

      return value;
    } finally {
      lock.readLock().unlock();
    }
  }
  public final boolean putBoolean(String key, boolean value) {
    lock.writeLock().lock();
    try {
      // commit blocks until the write finishes; the cache changes only on success, so readers keep
      // seeing the old value after a failed write.
      boolean success = preferences.edit().putBoolean(key, value).commit();
      if (success)
        cache.put(key, value);

      return success;
    } finally {
      lock.writeLock().unlock();
    }
  }
  protected final boolean putLong(String key, long value) {
    lock.writeLock().lock();
    try {
      boolean success = preferences.edit().putLong(key, value).commit();
      if (success)
        cache.put(key, value);

      return success;
    } finally {
      lock.writeLock().unlock();
    }
  }
  public final boolean putString(String key, String value) {
    lock.writeLock().lock();
    try {
      boolean success = preferences.edit().putString(key, value).commit();
      if (success)
        cache.put(key, value);

      return success;
    } finally {
      lock.writeLock().unlock();
    }
  }
  protected final int getInt(String key) {
    lock.readLock().lock();
    try {
      if (cache.containsKey(key))
        return (int) cache.get(key);

      final int defValue = 0;
      int value = preferences.getInt(key, defValue);
      cache.put(key, value);

      return value;
    } finally {
      lock.readLock().unlock();
    }
  }
  protected final boolean putInt(String key, int value) {
    lock.writeLock().lock();
    try {
      boolean success = preferences.edit().putInt(key, value).commit();
      if (success)
        cache.put(key, value);

      return success;
    } finally {
      lock.writeLock().unlock();
    }
  }
  /**
   * Removes every key, file_version included; the cache is kept as it was if the commit fails.
   */
  public final boolean clearAll() {
    lock.writeLock().lock();
    try {
      boolean success = preferences.edit().clear().commit();
      if (success)
        cache.clear();

      return success;
    } finally {
      lock.writeLock().unlock();
    }
  }
}
