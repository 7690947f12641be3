/*
 * Names a typed option by a non-empty string key, with a default value and an updater that writes
 * the option's value into a cache-key digest. Options2 stores options as map keys, falls back to
 * the default when an option is absent, and fills cachedKeyBytes lazily from the key.
 */
package transform.options;

import android.text.TextUtils;

import java.security.MessageDigest;

public final class Option<T> {
  /**
   * Adds nothing to the digest, so options built by createWithKey or createWithValue leave a cache
   * key unchanged.
   */
  public static final OptionUpdater NO_OP_UPDATER = new OptionUpdater<Object>() {
    @Override
    public final void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
    }
  };

  public final T defaultValue;
  public final String key;
  public final OptionUpdater<T> updater;
  public volatile byte[] cachedKeyBytes;


  public Option(String key, T defaultValue, OptionUpdater<T> updater) {
    // TextUtils.isEmpty rejects both null and empty keys.
    if (!TextUtils.isEmpty(key)) {
      this.key = key;
      this.defaultValue = defaultValue;
      this.updater = updater;
    } else {
      throw new IllegalArgumentException("Must not be null or empty");
    }
  }

  public static <T> Option<T> createWithKey(String key) {
    return new Option<T>(key, null, NO_OP_UPDATER);
  }

  public static <T> Option<T> createWithValue(String key, T defaultValue) {
    return new Option<>(key, defaultValue, NO_OP_UPDATER);
  }

  @Override
  public final boolean equals(Object other) {
    // Only the key decides equality and hash, so two options with one key but different defaults
    // or updaters fill the same map slot.
    if (other instanceof Option) {
      Option that = (Option) other;
      return this.key.equals(that.key);
    } else {
      return false;
    }
  }

  @Override
  public final int hashCode() {
    return this.key.hashCode();
  }

  @Override
  public final String toString() {
    StringBuilder builder = android.support.v4.media.e_2.a("Option{key='");
    builder.append(this.key);
    builder.append('\'');
    builder.append('}');
    return builder.toString();
  }

  public interface OptionUpdater<T> {
    void update(byte[] keyBytes, T value, MessageDigest messageDigest);
  }
}
