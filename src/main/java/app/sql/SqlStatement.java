package app.sql;

/**
 * A compiled SQL statement whose arguments are bound by index.
 */
public interface SqlStatement extends SqlBinder {

    /**
     * Built by SupportDatabase.compileStatement; arguments are set through the SqlBinder methods.
     */
    long simpleQueryForLong();

    int executeUpdateDelete();
}
