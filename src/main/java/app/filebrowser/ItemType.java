/*
 * Tells a browser entry apart as a single file or a folder.
 */
package app.filebrowser;

public enum ItemType {
    FILE,
    FOLDER
}
