package app.query

import app.genres.SortOrder
import query.PlaylistQuery

/** Builds an ORDER BY list from sort keys (column, compared without case, direction). */
class SortQueryBuilder {

    /** The keys' ORDER BY terms in order, each column qualified by [table]. */
    fun build(keys: List<Triple<String, Boolean, SortOrder>>, table: String): String =
        PlaylistQuery(null, table, null, keys.map { (column, noCase, order) -> Triple("$table.$column", noCase, order) })
            .orderBy()

    /**
     * The builder keeps no state, so one shared instance serves every caller.
     */
    companion object {
        @JvmStatic
        val instance = SortQueryBuilder()
    }
}
