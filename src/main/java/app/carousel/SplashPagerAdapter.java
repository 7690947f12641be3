/*
 * Supplies the splash carousel's data: seven pages described by parallel arrays of image and title
 * resources, plus the context used to inflate pages and load images.
 */
package app.carousel;

import android.content.Context;

import io.freemusic.R;

import kotlin.jvm.internal.Intrinsics;

public final class SplashPagerAdapter extends BasePagerAdapter {
    /**
     * Public and mutable; it stays null until a caller assigns it, and until then page taps do
     * nothing.
     */
    public OnItemClickListener listener;

    public final Context context;

    public final int[] imageResIds;
    public final int[] titleResIds;
    public final PageBinder drawable;

    /**
     * Adapter constructor
     *
     * @param mContext  context used to inflate pages and load images
     */
    public SplashPagerAdapter(Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.context = mContext;
        // Index i in this array and in titleResIds describe the same page; getCount uses this
        // array's length, so titleResIds must be at least as long.
        this.imageResIds = new int[]{R.drawable.new_music, R.drawable.new_music,
                        R.drawable.new_music, R.drawable.top_charts, R.drawable.party,
                        R.drawable.popular_music, R.drawable.workout};
        this.titleResIds = new int[]{R.string.dowload_music, R.string.download_top_hits,
                        R.string.new_music, R.string.top_charts, R.string.party_time, R.string.top,
                R.string.workout};
        // With no binder, the base adapter uses its built-in image loading and sets titles itself.
        this.drawable = null;
    }

    @Override
    public final int getCount() {
        return imageResIds.length;
    }
}
