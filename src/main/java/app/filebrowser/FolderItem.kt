/*
 * Holds one file browser entry (name, path, title, linked track item and item type) and gives it
 * value equality over those fields.
 */
package app.filebrowser

import app.model.TrackItem

class FolderItem(
    @JvmField val name: String?,
    @JvmField val path: String,
    @JvmField val title: String?,
    @JvmField val folder: TrackItem?,
    @JvmField val fileType: ItemType
) {

    /**
     * Title is not compared, so two items that differ only in title count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FolderItem

        if (name != other.name) return false
        if (path != other.path) return false
        if (folder != other.folder) return false
        if (fileType != other.fileType) return false

        return true
    }

    override fun hashCode(): Int {
        // A null name hashes to 0 through Kotlin's nullable hashCode, and title is skipped to
        // match equals.
        var result = name.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + (folder?.hashCode() ?: 0)
        result = 31 * result + fileType.hashCode()
        return result
    }
}
