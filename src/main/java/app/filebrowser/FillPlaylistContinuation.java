/*
 * Holds the resume state of a suspending fragment method. Its fields carry locals across
 * suspension points. When resumed, invokeSuspend records the result and calls
 * addSelectionToPlaylist again with this continuation, so the method carries on from the stored
 * labelState.
 */
package app.filebrowser;

import app.model2.Playlist;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * @descr Continuation for FileTabFragment.fillPlaylist that resumes execution.
 */
@DebugMetadata(c = "com.cydaria.gui.mediabrowser.tabs.files.FileTabFragment", f = "FileBrowserFragment.kt", l = {483, 487}, m = "fillPlaylist")
public final class FillPlaylistContinuation extends ContinuationImpl {
    public Playlist currentItem;
    public Iterator iterator;
    public FileTabFragment currentFragment;
    public Iterator secondIterator;
    // The value or failure this continuation was last resumed with.
    public Object result;
    // A step counter for the suspending method. Its top bit marks a resume rather than a fresh
    // call.
    public int labelState;
    public final FileTabFragment fragment;

    public FillPlaylistContinuation(FileTabFragment fragment, Continuation<? super FillPlaylistContinuation> continuation) {
        super((Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    public Object invokeSuspend(Object it) {
        this.result = it;
        // Sets the top bit before re-entering, so the called method can tell it received this
        // continuation back and should not start over.
        this.labelState |= Integer.MIN_VALUE;
        // Passing null with this continuation resumes an earlier call; it does not start a new
        // request.
        return fragment.addSelectionToPlaylist(null, this);
    }
}
