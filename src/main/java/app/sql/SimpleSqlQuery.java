package app.sql;

/**
 * A simple SqlQuery implementation that does not have any arguments.
 */
public final class SimpleSqlQuery implements SqlQuery {
    public final String sql;

    public SimpleSqlQuery(String query) {
        this.sql = query;
    }

    /**
     * The SQL has no placeholders, so there is nothing to bind.
     */
    @Override
    public final void bind(SqlBinder statement) {
        // no-op
    }

    @Override
    public final String getSql() {
        return sql;
    }
}
