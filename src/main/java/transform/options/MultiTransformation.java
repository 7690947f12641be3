/*
 * Chains several ResourceTransformation instances into one, with transform feeding each output
 * into the next. The cache key, equality and hash all come from the ordered list, so the same
 * transformations in another order form a different key.
 */
package transform.options;

import android.content.Context;

import engine.Resource;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class MultiTransformation<T> implements ResourceTransformation<T> {
  public final List transformations;

  @SafeVarargs
  public MultiTransformation(ResourceTransformation<T>... transformations) {
    // An empty chain is rejected; Arrays.asList keeps the given order in a fixed-size list backed
    // by the array.
    if (transformations.length == 0) {
      throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
    } else {
      this.transformations = Arrays.asList(transformations);
    }
  }

  @Override
  public final void updateDiskCacheKey(MessageDigest messageDigest) {
    // Each transformation adds to the digest in list order.
    Iterator iterator = this.transformations.iterator();

    while (iterator.hasNext()) {
      ((ResourceTransformation) iterator.next()).updateDiskCacheKey(messageDigest);
    }

  }

  @Override
  public final Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight) {
    Resource<T> current = resource;
    Iterator iterator = transformations.iterator();

    while (iterator.hasNext()) {
      ResourceTransformation transformation = (ResourceTransformation) iterator.next();
      // Example with input R0 and steps returning R1 then R2. After step one, current is R0, the
      // input, so it is kept. After step two, current is R1, neither R0 nor R2, so R1 is recycled.
      // A step that returns its input unchanged causes no recycling, and the final result is never
      // recycled here.
      Resource transformed = transformation.transform(context, current, outWidth, outHeight);
      // Recycle intermediate results that are neither the input nor the new output.
      if (current != null && !current.equals(resource) && !current.equals(transformed)) {
        current.recycle();
      }

      current = transformed;
    }
    return current;
  }

  @Override
  public final boolean equals(Object other) {
    if (other instanceof MultiTransformation) {
      MultiTransformation that = (MultiTransformation) other;
      return this.transformations.equals(that.transformations);
    } else {
      return false;
    }
  }

  @Override
  public final int hashCode() {
    return this.transformations.hashCode();
  }
}
