package app.storage

/** Paths of the file browser, relative to a base folder. */
object MediaPaths {
    /**
     * [path] below [base] as "/sub/dir", "/" for the base itself; a path outside [base], or a null
     * one of the two, comes back unchanged.
     */
    @JvmStatic
    fun relative(path: String?, base: String?): String? {
        if (path == null || base == null) return path
        if (path == base) return "/"
        val prefix = base.trimEnd('/') + "/"
        return if (path.startsWith(prefix)) "/" + path.substring(prefix.length) else path
    }
}
