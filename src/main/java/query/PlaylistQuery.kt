package query

import app.genres.SortOrder

/**
 * The parts of the SQL that lists a playlist's tracks: result columns, tables, condition and sort
 * keys (column, compared without case, direction). toString gives the whole statement.
 */
class PlaylistQuery(
    private val columns: String?,
    private val tables: String?,
    @JvmField val where: String?,
    private val orders: List<Triple<String, Boolean, SortOrder>>?,
) {
    /** The result columns; the whole track row when the playlist type names none. */
    fun select(): String = if (columns.isNullOrBlank()) "track.*" else columns

    /**
     * When no tables are given, the query reads the track table alone.
     */
    fun from(): String = tables ?: "track"

    /**
     * Each key is the column, then " COLLATE NOCASE" when noCase is set, then the order's enum
     * name. Keys are joined with ", "; the result is empty when there are none.
     */
    fun orderBy(): String = orders.orEmpty().joinToString(", ") { (column, noCase, order) ->
        column + (if (noCase) " COLLATE NOCASE" else "") + " " + order.name
    }

    override fun toString(): String = buildString {
        append("SELECT ").append(select()).append(" FROM ").append(from())
        // A blank condition or an empty sort list leaves its clause out.
        if (!where.isNullOrBlank()) append(" WHERE ").append(where)
        val orderBy = orderBy()
        if (orderBy.isNotBlank()) append(" ORDER BY ").append(orderBy)
    }
}
