package animation

import androidx.recyclerview.widget.DefaultItemAnimator

/** Item animator of the playlist rows: changes are redrawn in place, without the cross-fade. */
class PlaylistItemAnimator : DefaultItemAnimator() {
    init {
        // Without this, a changed row cross-fades between two holders and flickers.
        supportsChangeAnimations = false
    }
}
