/*
 * Keeps the main activity's pager, options menu and toolbar in step with tab selection;
 * unselecting and reselecting a tab do nothing. Selecting a tab moves the pager to the same
 * position, rebuilds the menu, asks for storage permission on the tab at the third configured
 * index if external storage reading is not granted, and sets the toolbar's scroll behaviour.
 */
package app.ui.handlers;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import androidx.core.content.ContextCompat;

import com.cydaria.MainActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class MainTabListener implements TabLayout.OnTabSelectedListener {
    public final MainActivity activity;

    public MainTabListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        ViewPager viewPager = this.activity.viewPager;
        if (viewPager != null) {
            viewPager.setCurrentItem(tab.getPosition());
        }
        this.activity.supportInvalidateOptionsMenu();
        // checkSelfPermission returns 0 only when the permission is granted, so any other result
        // triggers the request.
        if (tab.getPosition() == AppHolder.getInstance().getTabIndices()[2] && ContextCompat.checkSelfPermission(this.activity, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
            MainActivity mainActivity = this.activity;
            mainActivity.requestStoragePermissions(mainActivity);
        }
        ViewGroup.LayoutParams params = null;
        // Position 9 gets scroll flags 0, which clears them so the toolbar stays fixed; every
        // other position gets flags 5. With no toolbar, the flags are left alone.
        if (tab.getPosition() == 9) {
            View view2 = this.activity.toolbar;
            if (view2 != null) {
                params = view2.getLayoutParams();
            }
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) params;
            if (layoutParams != null) {
                layoutParams.setScrollFlags(0);
                return;
            }
            return;
        }
        View view3 = this.activity.toolbar;
        if (view3 != null) {
            params = view3.getLayoutParams();
        }
        AppBarLayout.LayoutParams layoutParams2 = (AppBarLayout.LayoutParams) params;
        if (layoutParams2 != null) {
            layoutParams2.setScrollFlags(5);
        }
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
