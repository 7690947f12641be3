/*
 * Shows loaded drawables in an ImageView as a Glide ImageViewTarget. setResource puts the drawable
 * on the held view, and onResourceReady only forwards to the superclass.
 */
package app.ui.player;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

import com.bumptech.glide.request.transition.Transition;

public final class DrawableImageTarget extends ImageViewTarget<Drawable>
{
    public DrawableImageTarget(final ImageView view) {
        super(view);
    }

    @Override
    public void onResourceReady(final Drawable drawable, final Transition<? super Drawable> transition) {
        super.onResourceReady(drawable, transition);
    }

    /**
     * Shows the drawable in the held ImageView.
     */
    @Override
    protected void setResource(final Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
