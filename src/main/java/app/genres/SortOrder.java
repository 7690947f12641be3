/*
 * The two sort directions, ascending and descending.
 */
package app.genres;

public enum SortOrder {
    ASC,
    DESC
}
