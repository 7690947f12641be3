package app.sql;

import android.database.Cursor;
import android.database.SQLException;

import java.io.Closeable;

/**
 * Access to the underlying database.
 */
public interface SupportDatabase extends Closeable {

    /**
     * Compiles the given SQL statement for later execution.
     *
     * @param sql The sql statement to compile.
     * @return A compiled SQL statement object.
     */
    SqlStatement compileStatement(String sql);

    /**
     * BookmarkDaoImpl pairs each beginTransaction with endTransaction in a finally block. It calls
     * setTransactionSuccessful only after the work completes without throwing.
     */
    void beginTransaction();

    boolean inTransaction();

    void setTransactionSuccessful();

    void endTransaction();

    /**
     * Runs the given query and returns the result cursor.
     *
     * @param query The query statement containing the SQL and the bindings.
     * @return Cursor The cursor which is the result of the query which was run.
     */
    Cursor query(SqlQuery query);

    /**
     * Runs the given SQL with no arguments and returns the result cursor.
     *
     * @param query The query SQL statement.
     * @return Cursor The cursor which is the result of the query which was run.
     */
    Cursor rawQuery(String query);

    /**
     * bindArgs supplies the values for the placeholders in sql.
     */
    void execSQL(String sql, Object[] bindArgs) throws SQLException;

    void execPlain(String sql) throws SQLException;

    void releaseConnection();

    boolean isWriteAheadEnabled();

    boolean isOpen();
}
