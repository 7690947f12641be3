/*
 * Decodes a source of type T into a Resource of type Z; handles reports whether this decoder
 * accepts the source under the given options.
 */
package transform.options;

import engine.Resource;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {

  boolean handles(T source, Options2 options) throws IOException;

  Resource<Z> decode(T source, int width, int height, Options2 options) throws IOException;
}
