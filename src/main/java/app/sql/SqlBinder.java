/*
 * Sets values for a statement's numbered parameters by type, including NULL. Because it extends
 * Closeable, holders can close it when finished.
 */
package app.sql;

import java.io.Closeable;

public interface SqlBinder extends Closeable {
    void bindNull(int index);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindString(int index, String value);

    void bindBlob(int index, byte[] value);
}
