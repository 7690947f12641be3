/*
 * Lists three media filter choices: video, music, or all.
 */
package app.filebrowser;

public enum MediaFilter {
    VIDEO,
    MUSIC,
    ALL
}
