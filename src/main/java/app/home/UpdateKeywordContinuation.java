/*
 * Suspend continuation for TrackListAdapter.updateMainKeywordBasedOnPlaylistIdKeyword, holding the
 * adapter, the L$0 slot, the resume result and the state label.
 */
package app.home;

@ea.e_2(c = "com.cydaria.gui.mediabrowser.tabs.home.CommonTrackListAdapter", f = "CommonTrackListAdapter.kt", l = {1147}, m = "updateMainKeywordBasedOnPlaylistIdKeyword")
public final class UpdateKeywordContinuation extends ea.c_2 {
    public TrackListAdapter L$0;
    public Object result;
    public int label;
    public final TrackListAdapter adapter;

    public UpdateKeywordContinuation(TrackListAdapter adapter, ca.d_2<? super UpdateKeywordContinuation> continuation) {
        super((ca.d_2) continuation);
        this.adapter = adapter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label before re-entering the method with this same object, which
        // carries the result it was resumed with.
        this.label |= Integer.MIN_VALUE;
        return TrackListAdapter.updateMainKeywordBasedOnPlaylistIdKeyword(adapter, this);
    }
}
