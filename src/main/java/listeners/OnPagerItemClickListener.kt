package listeners

/** A tap on a row's control: [position] is the adapter position, [currentIndex] the track index. */
interface OnPagerItemClickListener {
    /**
     * Two indexes: the adapter position comes first, then the track index.
     */
    fun onPagerItemClick(position: Int, currentIndex: Int)
}
