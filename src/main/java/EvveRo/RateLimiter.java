/*
 * Counts hits per key with an approximate frequency counter and blocks a key for a fixed time once
 * it reaches a threshold. All state is read and changed under one lock inside isBlocked. The
 * counter is replaced when its three-minute window ends. Expired blocks are purged whenever the
 * cleanup deadline, set one minute after construction, has passed.
 */
package EvveRo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class RateLimiter {
  private FrequencyCounter hitCounter;
  private Hashtable<String, Entry> entries = new Hashtable<String, Entry>();
  private final Object lock = new Object();
  private long windowStart;
  private long cleanupDeadline;

  public RateLimiter() {
    reset();
    cleanupDeadline = System.currentTimeMillis()
        + 60000L;
  }

  // Counts a hit for the key; returns true once the key has reached five hits, and for ten minutes after.
  public boolean isBlocked(String key) {
    synchronized (lock) {
      if (isWindowExpired())
        reset();
      if (isCleanupDue())
        purgeExpired();
      // A key that is already blocked returns true without adding a hit.
      if (entries.containsKey(key))
        return true;
      // Hits count only within the current window. A reset drops all counts but keeps existing
      // blocks.
      hitCounter.add(key);
      if (hitCounter.count(key) >= 5) {
        entries.put(key, new Entry(key, 600000L));
        return true;
      } else {
        return false;
      }
    }
  }

  private boolean isCleanupDue() {
    return cleanupDeadline < System.currentTimeMillis();
  }

  private boolean isWindowExpired() {
    // 180000 ms is three minutes; counts are discarded all together rather than per key.
    return windowStart + 180000L < System
        .currentTimeMillis();
  }

  /**
   * Keys are collected first and removed afterward, so the table is not changed while its keys are
   * enumerated.
   */
  private void purgeExpired() {
    Vector<String> keysToRemove = new Vector<String>();
    Enumeration<String> keyEnum = entries.keys();
    while (keyEnum.hasMoreElements()) {
      String key = keyEnum.nextElement();
      Entry entry = entries.get(key);
      if (entry.isExpired())
        keysToRemove.add(key);
    }
    for (String key : keysToRemove)
      entries.remove(key);
  }

  private void reset() {
    hitCounter = new FrequencyCounter(Math.pow(10.0, -7.0), 0.0005);
    windowStart = System.currentTimeMillis();
  }

  /**
   * A blocked key with an absolute expiry time, computed as now plus the lifespan at construction.
   */
  static class Entry {
    public String key;
    public long expiresAt;

    public Entry(String key, long lifespan) {
      this.key = key;
      this.expiresAt = System.currentTimeMillis()
          + lifespan;
    }

    public boolean isExpired() {
      return expiresAt < System.currentTimeMillis();
    }
  }
}
