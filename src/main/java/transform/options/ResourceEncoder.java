/*
 * A FileEncoder for Resource values that also picks an EncodeStrategy from the given options.
 */
package transform.options;

import engine.Resource;

public interface ResourceEncoder<T> extends FileEncoder<Resource<T>> {

  EncodeStrategy getEncoder(Options2 options);
}
