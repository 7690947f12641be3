package app.model2;

import android.util.Pair;

import java.util.Locale;

/** The LIKE condition that a user filter puts on a playlist's query. */
public final class LikeClause {
    private LikeClause() {
    }

    /**
     * "col1 LIKE '%text%' OR col2 LIKE '%text%'"; a column flagged true holds lower-case text, so
     * the filter is lowered for it. Quotes in the filter are doubled.
     */
    @SafeVarargs
    public static String build(String filter, Pair<String, Boolean>... columns) {
        // A null filter gives '%%', which every non-null value matches.
        String text = filter == null ? "" : filter.replace("'", "''");
        StringBuilder sb = new StringBuilder();
        for (Pair<String, Boolean> column : columns) {
            // With no columns the result is an empty string.
            if (sb.length() > 0) {
                sb.append(" OR ");
            }
            // Lowered with Locale.ROOT, so the result does not depend on the device locale.
            String value = Boolean.TRUE.equals(column.second) ? text.toLowerCase(Locale.ROOT) : text;
            sb.append(column.first).append(" LIKE '%").append(value).append("%'");
        }
        return sb.toString();
    }
}
