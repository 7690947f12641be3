package app.constants

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okio.Buffer
import okio.ForwardingSource
import okio.Source

class ProgressSource(delegate: Source, private val responseBody: DownloadEngine.ProgressResponseBody) : ForwardingSource(delegate) {
    private var totalBytesRead = 0L

    override fun read(sink: Buffer, byteCount: Long): Long {

        // Always reads up to one 8 KiB chunk, regardless of the requested byte count
        val bytesRead = delegate.read(sink, 8192L)
        // End of stream (-1) adds nothing, so the total stays the sum of real chunk sizes.
        totalBytesRead += if (bytesRead != -1L) bytesRead else 0
        // Progress is posted to Main, with the count read so far, and a bytesRead of -1 marks
        // completion.
        val bytesSoFar = totalBytesRead
        responseBody.scope.launch(Dispatchers.Main) {
            responseBody.listener.onProgress(
                bytesSoFar,
                responseBody.responseBody!!.contentLength(),
                bytesRead == -1L)
        }
        return bytesRead
    }
}
