package app.carousel;

/** Told the position of the carousel page whose image was clicked. */
public interface OnItemClickListener {
    /**
     * Called once per click with the clicked page's position.
     */
    void onItemClick(int position);
}
