/*
 * Reacts to the search action view opening and closing in the main activity. When it closes while
 * the home tab is showing, the home host fragment can swap in a replacement if it reports that one
 * is needed. When it opens, the main activity's session ad manager is asked to load ads if the
 * activity is still alive. Both callbacks return true, so the expand or collapse always goes
 * ahead.
 */
package app.ui.handlers;

import android.app.Activity;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import ads2.AdManager;
import app.home.HomeFragment;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MainSearchListener implements MenuItem.OnActionExpandListener {
    public final MainActivity activity;

    public MainSearchListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem menuItem) {
        ViewPager viewPager2 = this.activity.viewPager;
        // checkNotNull throws if the activity has no pager yet, so a collapse must only happen
        // after the pager is set up.
        Intrinsics.checkNotNull(viewPager2);
        // Only the home tab, whose position comes from the first entry of the tab positions, is
        // checked, and only once the home fragment exists and is attached (has a context).
        if (viewPager2.getCurrentItem() == AppHolder.getInstance().getTabIndices()[0] && !(this.activity.homeFragment == null || this.activity.homeFragment.getContext() == null)) {
            HostFragment<HomeFragment> homeFragment = this.activity.homeFragment;
            Intrinsics.checkNotNull(homeFragment);
            if (homeFragment.needsReplacement()) {
                HostFragment<HomeFragment> homeFragment2 = this.activity.homeFragment;
                Intrinsics.checkNotNull(homeFragment2);
                homeFragment2.replaceIfNeeded();
            }
        }
        return true;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem menuItem) {
        boolean isActive;
        BaseApplication.AnalyticsLogger companion = BaseApplication.analytics;
        Activity mainActivity = BaseApplication.getMainActivity();
        // A finishing or destroyed main activity is skipped, so ads are not loaded for a screen
        // that is going away.
        if (mainActivity == null || mainActivity.isFinishing() || mainActivity.isDestroyed()) {
            isActive = false;
        } else {
            isActive = true;
        }
        if (isActive) {
            MainActivity mainActivity2 = BaseApplication.getMainActivity();
            if (mainActivity2 != null) {
                AdManager sessionAd = mainActivity2.sessionAd;
                if (sessionAd != null) {
                    sessionAd.loadAdsIfNeeded();
                }
            }
        }
        return true;
    }
}
