/*
 * Holds option values in a map keyed by Option and feeds them into cache keys. Lookups fall back
 * to each option's default, putAll merges another instance's values, and equality compares map
 * contents.
 */
package transform.options;

import collection.LruCache;

import java.security.MessageDigest;

import util.ArrayMap;

public final class Options2 implements CacheKey {
  public final ArrayMap values = new ArrayMap<>();

  // Feeds every option key and its value into the digest.
  @Override
  public final void updateDiskCacheKey(MessageDigest messageDigest) {
    int index = 0;
    Option option;
    LruCache map;
    // Entries are visited by index from 0 to size-1. Each option's key bytes are encoded once with
    // CacheKey.CHARSET and kept in cachedKeyBytes for later calls.
    while(true){
      map = values;
      if (index >= map.size) {
        break;
      }
      LruCache entries = values;
      option = (Option) entries.keyAt(index);
      Object value = entries.valueAt(index);
      Option.OptionUpdater updater = option.updater;
      if (option.cachedKeyBytes == null) {
        option.cachedKeyBytes = option.key.getBytes(CacheKey.CHARSET);
      }

      updater.update(option.cachedKeyBytes, value, messageDigest);
      ++index;
    }
  }

  public final <T> T get(Option<T> option) {
    Object value;
    // containsKey separates a stored null, which is returned as null, from a missing entry, which
    // falls back to defaultValue.
    if (this.values.containsKey(option)) {
      value = this.values.getOrDefault(option, (Object) null);
    } else {
      value = option.defaultValue;
    }

    return (T) value;
  }

  public final void putAll(Options2 other) {
    // Entries from other replace existing ones that have an equal Option key.
    this.values.putAll(other.values);
  }

  @Override
  public final boolean equals(Object other) {
    if (other instanceof Options2) {
      Options2 that = (Options2) other;
      return this.values.equals(that.values);
    } else {
      return false;
    }
  }

  @Override
  public final int hashCode() {
    return this.values.hashCode();
  }

  @Override
  public final String toString() {
    StringBuilder builder = android.support.v4.media.e_2.a("Options{values=");
    builder.append(this.values);
    builder.append('}');
    return builder.toString();
  }
}
