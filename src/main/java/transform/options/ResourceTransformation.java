/*
 * A cache-key contributor that turns a resource into another of the same type for the given output
 * width and height.
 */
package transform.options;

import android.content.Context;

import engine.Resource;

public interface ResourceTransformation<T> extends CacheKey {
  Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight);
}
