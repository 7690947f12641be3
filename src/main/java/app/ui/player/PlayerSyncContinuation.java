/*
 * Holds the suspended state of the fragment's sync call so that it can continue later.
 * invokeSuspend stores the resumed value, flags label, and calls sync again with this same object.
 */
package app.ui.player;

import com.cydaria.gui.mediabrowser.PlayerFragment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
		c = "com.cydaria.gui.mediabrowser.PlayerFragment",
		f = "PlayerFragment.kt",
		l = {1131, 1132},
		m = "sync"
)
public final class PlayerSyncContinuation extends ContinuationImpl {
	public final PlayerFragment fragment;
	// ownerFragment, result and label keep sync's state across suspension points.
	public PlayerFragment ownerFragment;
	public Object result;
	public int label;

	public PlayerSyncContinuation(final PlayerFragment fragment, final Continuation<? super PlayerSyncContinuation> continuation) {
		super((Continuation) continuation);
		this.fragment = fragment;
	}

	@Override
	public final Object invokeSuspend(final Object result) {
		this.result = result;
		// Setting only the sign bit keeps the low bits of label, so sync sees both the flag and
		// its saved step.
		this.label |= Integer.MIN_VALUE;
		return this.fragment.sync(this);
	}
}
