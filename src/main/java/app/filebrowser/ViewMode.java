/*
 * Lists two view layouts, Tree and Flat.
 */
package app.filebrowser;

public enum ViewMode {
    Tree,
    Flat,
}
