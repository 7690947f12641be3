/*
 * Writes a value of type T into a file under the given options and reports the outcome as a
 * boolean.
 */
package transform.options;

import java.io.File;

public interface FileEncoder<T> {

  boolean encode(T data, File file, Options2 options);
}
