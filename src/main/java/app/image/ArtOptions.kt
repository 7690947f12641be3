package app.image

import com.bumptech.glide.request.RequestOptions
import io.freemusic.R

/** Glide options for artwork: centre-cropped, with the art2 drawable on error. */
class ArtOptions : RequestOptions() {

    /** A plain RequestOptions copy of these options. */
    fun toRequestOptions(): RequestOptions = RequestOptions().apply(this)

    companion object {
        private val instance: ArtOptions by lazy {
            // Built once, on first use, and shared by every caller; toRequestOptions gives a
            // separate copy to change.
            ArtOptions().also { it.centerCrop().error(R.drawable.art2) }
        }

        @JvmStatic
        fun get(): ArtOptions = instance
    }
}
