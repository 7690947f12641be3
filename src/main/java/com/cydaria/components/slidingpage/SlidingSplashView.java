/*
 * A FrameLayout that inflates a layout holding a ViewPager and a TabLayout, binds a
 * SplashPagerAdapter to the pager and links the tabs to the pager. The constructor reads an
 * attribute naming an array resource and stores the array's length in count, which getCount
 * returns. setOnItemClickListener passes its listener on to the adapter.
 */
package com.cydaria.components.slidingpage;

import app.carousel.OnItemClickListener;
import app.carousel.SplashPagerAdapter;
import app.constants.RadioHelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import io.freemusic.R;

import java.util.LinkedHashMap;

public final class SlidingSplashView extends FrameLayout {

    public ViewPager pager;
    public SplashPagerAdapter adapter;
    public int count;

    public SlidingSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);

        new LinkedHashMap();
        LayoutInflater.from(context).inflate(R.layout.sliding_splash_view, this);
        this.pager = findViewById(R.id.pager_splash);
        this.adapter = new SplashPagerAdapter(context);
        // Layout previews and views built without attributes skip the array lookup, so count stays
        // 0 for them.
        if (!isInEditMode() && attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, RadioHelper.imageResourcesStyleable,
                    0, 0);
            // Index 0 is the first attribute of the styleable. A result of 0 means that attribute
            // is absent or is not a reference, and count is then left at 0.
            int id = a.getResourceId(0, 0);
            if (id != 0) {
                TypedArray imgs = context.getResources().obtainTypedArray(id);
                int count = imgs.length();
                int[] resIds = new int[count];
                this.count = count;
                for (int i = 0; i < count; ++i) {
                    resIds[i] = imgs.getResourceId(i, 0);
                }
                // Both typed arrays are recycled as soon as they have been read. After that point
                // they must not be read again.
                imgs.recycle();
            }
            a.recycle();
        }
        ViewPager viewPager = this.pager;
        if (viewPager != null) {
            viewPager.setAdapter(this.adapter);
        }
        View findViewById = findViewById(R.id.tabDots);
        TabLayout tabLayout = (TabLayout) findViewById;
        // The layout must contain a TabLayout with this id, or the cast or this call fails. The
        // false argument means the tabs are not rebuilt when the adapter's data later changes.
        tabLayout.setupWithViewPager(this.pager, false);

    }

    public final ViewPager getViewPager() {
        return this.pager;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        SplashPagerAdapter splashPagerAdapter = this.adapter;
        // The listener is written straight into the adapter and replaces any listener set earlier.
        splashPagerAdapter.listener = onItemClickListener;
    }
}
