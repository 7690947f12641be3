package app.constants

/** Told how much of a download has been read: bytes so far, the total (-1 unknown), and the end. */
interface ProgressListener {
    /**
     * Suspending, so an implementation can switch threads before it updates views.
     */
    suspend fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean)
}
