package app.carousel;

/** Fills a carousel page in place of the position-based image loading and title. */
public interface PageBinder {
    /**
     * There are no arguments, so an implementation must hold the page it fills.
     */
    void bind();
}
