package app.ui.player;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import x5.e_2;

import y5.d_2;

public final class DrawableImageTarget extends e_2
{
    public DrawableImageTarget(final ImageView view) {
        super(view);
    }

    @Override
    public void g(final Object drawable, final d_2 transition) {
        // Narrows the result to Drawable before passing it on. Any other type throws
        // ClassCastException.
        super.g((Drawable) drawable, transition);
    }

    /**
     * Casts the held view to ImageView and shows the drawable in it.
     */
    @Override
    public void b(final Object drawable) {
        ((ImageView)b).setImageDrawable((Drawable) drawable);
    }
}
