/*
 * Builds each carousel page for a ViewPager and hands it back as that page's key. For each
 * position it inflates an image-and-title layout and attaches a click listener that carries the
 * position. It then fills the page either through the adapter's PageBinder or, when there is none,
 * by loading an image with Glide and setting a title from titleResIds. All adapter state (context,
 * resource arrays, binder) is read from the SplashPagerAdapter subclass. The inflated view is
 * added to the container and returned, so destroyItem removes that same view and isViewFromObject
 * can compare by identity.
 */
package app.carousel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.freemusic.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Every subclass must be a SplashPagerAdapter, since instantiateItem casts this to it. Any other subclass throws
 * ClassCastException.
 */
public abstract class BasePagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    /**
     * Called by the ViewPager for each page it needs; the position ranges over 0 to getCount() -
     * 1, and the returned view is later passed back as the page object.
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Fails fast when the pager passes no container, before anything is inflated.
        Intrinsics.checkNotNullParameter(container, "container");
        SplashPagerAdapter adapter = (SplashPagerAdapter) this;
        // Inflating with a null root leaves the view detached, so it is attached to the container
        // explicitly just before returning.
        View itemView = LayoutInflater.from(adapter.context).inflate(R.layout.item_view_pager_image,
                null);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.image_playlist_item);
        TextView titleTextView = (TextView) itemView.findViewById(R.id.text_playlist_item);
        // The listener keeps this page's position, so a tap reports the index of the page that was
        // tapped rather than the page currently shown.
        imageView.setOnClickListener(new PageClickListener(adapter, position));
        // A non-null binder takes over the whole page content: no image is loaded and no title is
        // set below.
        PageBinder drawable = adapter.drawable;
        if (drawable != null)
            drawable.bind();
        else {
            // Filled in again by every branch, since each case repeats the same context check
            // before loading.
            Context context;
            boolean valid;
            // Images are only loaded while the context is not a finishing or destroyed activity
            switch (position) {
                // Cases 0 to 6 each load one fixed remote image, center-cropped and without
                // Glide's transition animation.
                case 0: {
                    context = adapter.context;
                    valid = false;
                    if (context != null) {
                        if (context instanceof Activity) {
                            Activity activity = (Activity) context;
                            // For example, an activity that is finishing yields false and the
                            // image is skipped; a context that is not an activity, such as the
                            // application, counts as valid.
                            valid = !activity.isFinishing() && !activity.isDestroyed();
                        } else valid = true;
                    }
                    if (valid) {
                        Glide.with(adapter.context)
                                .load("https://images.hearthis.at/1/5/7/_/uploads/1139688/image_track/" +
                                        "3774492/w600_h600_q70_----1570531070398.jpg")
                                .centerCrop()
                                .dontAnimate()
                                .into(imageView);

                    }
                    break;
                }
                case 1: {
                    context = adapter.context;
                    valid = false;
                    if (context != null) {
                        if (context instanceof Activity) {
                            Activity activity = (Activity) context;
                            valid = !activity.isFinishing() && !activity.isDestroyed();
                        } else valid = true;
                    }
                    if (valid) {
                        Glide.with(adapter.context)
                                .load("https://images.hearthis.at/1/5/7/_/uploads/9360880/image_track/" +
                                        "3902315/w600_h600_q70_----1571725620277.jpg").centerCrop()
                                .dontAnimate()
                                .into(imageView);
                    }
                    break;
                }
                case 2: {
                    context = adapter.context;
                    valid = false;
                    if (context != null) {
                        if (context instanceof Activity) {
                            Activity activity = (Activity) context;
                            valid = !activity.isFinishing() && !activity.isDestroyed();
                        } else valid = true;
                    }
                    if (valid) {
                        Glide.with(adapter.context)
                                .load("https://i.ytimg.com/vi/cCcdYVAMGI4/hqdefault.jpg")
                                .centerCrop()
                                .dontAnimate()
                                .into(imageView);
                    }
                    break;
                }
                case 3: {
                    context = adapter.context;
                    valid = false;
                    if (context != null) {
                        if (context instanceof Activity) {
                            Activity activity = (Activity) context;
                            valid = !activity.isFinishing() && !activity.isDestroyed();
                        } else valid = true;
                    }
                    if (valid) {
                        Glide.with(adapter.context)
                                .load("https://i.ytimg.com/vi/dPI-mRFEIH0/hqdefault.jpg")
                                .centerCrop()
                                .dontAnimate()
                                .into(imageView);
                    }
                    break;
                }
                case 4: {
                    context = adapter.context;
                    valid = false;
                    if (context != null) {
                        if (context instanceof Activity) {
                            Activity activity = (Activity) context;
                            valid = !activity.isFinishing() && !activity.isDestroyed();
                        } else valid = true;
                    }
                    if (valid) {
                        Glide.with(adapter.context)
                                .load("https://i.ytimg.com/vi/jzD_yyEcp0M/hqdefault.jpg")
                                .centerCrop()
                                .dontAnimate()
                                .into(imageView);
                    }
                    break;
                }
                case 5: {
                    context = adapter.context;
                    valid = false;
                    if (context != null) {
                        if (context instanceof Activity) {
                            Activity activity = (Activity) context;
                            valid = !activity.isFinishing() && !activity.isDestroyed();
                        } else valid = true;
                    }
                    if (valid) {
                        Glide.with(adapter.context)
                                .load("https://i.ytimg.com/vi/9fYSn4V2XkY/hqdefault.jpg")
                                .centerCrop()
                                .dontAnimate()
                                .into(imageView);
                    }
                    break;
                }
                case 6: {
                    context = adapter.context;
                    valid = false;
                    if (context != null) {
                        if (context instanceof Activity) {
                            Activity activity = (Activity) context;
                            valid = !activity.isFinishing() && !activity.isDestroyed();
                        } else valid = true;
                    }
                    if (valid) {
                        Glide.with(adapter.context)
                                .load("https://i.ytimg.com/vi/wtFPIOV2bWM/hqdefault.jpg")
                                .centerCrop()
                                .dontAnimate()
                                .into(imageView);
                    }
                    break;
                }
                // Any other position loads a drawable resource from imageResIds at the same index
                // instead of a remote image.
                default: {
                    context = adapter.context;
                    int resId = adapter.imageResIds[position];
                    valid = false;
                    if (context != null) {
                        if (context instanceof Activity) {
                            Activity activity = (Activity) context;
                            valid = !activity.isFinishing() && !activity.isDestroyed();
                        } else valid = true;
                    }
                    // A zero or negative id skips loading, which leaves the image view empty.
                    if (valid && resId > 0) {
                        Intrinsics.checkNotNull(context);
                        Glide.with(context)
                                .load(resId)
                                .dontAnimate()
                                .into(imageView);
                    }
                    break;
                }
            }
            // The title is set whether or not the image loaded; position must be a valid index
            // into titleResIds, which has the same length as getCount().
            titleTextView.setText(adapter.titleResIds[position]);
        }
        // The page must be in the container before the pager can show or measure it.
        container.addView(itemView);
        // The page view itself is the key object handed back to destroyItem and isViewFromObject.
        return itemView;
    }

    /**
     * Detaches the page view when the pager drops this position from its range of kept pages.
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(object, "object");
        // object is the view returned by instantiateItem for this page.
        container.removeView((View) object);
    }

    /**
     * Lets the pager match a child view to the page key returned by instantiateItem.
     */
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(object, "object");
        // Identity comparison is enough because instantiateItem returns the page view itself as its key.
        return view == object;
    }
}
