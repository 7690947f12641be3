/*
 * Observer that merges two LiveData sources. On each notification it passes d() of both sources to
 * ThemeListMerger and hands the merged value to k on the y_2 result. The value it was notified
 * with is ignored.
 */
package app.theme;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.y_2;

import com.cydaria.gui.mediabrowser.tabs.themes.ThemeListMerger;

import functions.InsertIdsContinuation;

public final class ThemeCombineObserver implements Observer {
    public final y_2 $result;
    public final InsertIdsContinuation $block;
    public final LiveData $this_combineWith;
    public final LiveData $liveData;

    public ThemeCombineObserver(y_2 result, LiveData source, LiveData liveData) {
        this.$result = result;
        this.$block = ThemeListMerger.INSTANCE;
        this.$this_combineWith = source;
        this.$liveData = liveData;
    }

    @Override
    public final void a(Object t) {
        this.$result.k(this.$block.invoke(this.$this_combineWith.d(), this.$liveData.d()));
    }
}
