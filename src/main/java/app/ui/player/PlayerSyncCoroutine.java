/*
 * Suspend lambda that passes a stored time value into the fragment's seek progress. create makes a
 * new instance with the same fragment and time, and invoke builds one and runs its body at once
 * with Unit. invokeSuspend throws on a failed result before calling updateSeekProgress. The body
 * never suspends.
 */
package app.ui.player;

import com.cydaria.gui.mediabrowser.PlayerFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
		c = "com.cydaria.gui.mediabrowser.PlayerFragment$sync$2",
		f = "PlayerFragment.kt",
		l = {},
		m = "invokeSuspend"
)
public final class PlayerSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	public final PlayerFragment fragment;
	public final long timeMillis;

	public PlayerSyncCoroutine(final PlayerFragment fragment, final long timeMillis, final Continuation<? super PlayerSyncCoroutine> continuation) {
		// Arity 2 matches the Function2 it implements.
		super(2, (Continuation) continuation);
		this.fragment = fragment;
		this.timeMillis = timeMillis;
	}

	@Override
	public final Continuation<Unit> create(final Object value, final Continuation<?> continuation) {
		// The value argument is ignored; each run gets a fresh instance bound to the given
		// continuation.
		return (Continuation<Unit>) (Continuation) new PlayerSyncCoroutine(this.fragment, this.timeMillis, (Continuation) continuation);
	}

	@Override
	public final Object invoke(final Object p1, final Object p2) {
		final PlayerSyncCoroutine playerSyncCoroutine = (PlayerSyncCoroutine) (Object) create(p1, (Continuation) p2);
		final Unit unit = Unit.INSTANCE;
		// What invokeSuspend returns is discarded, and invoke returns Unit.
		playerSyncCoroutine.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(final Object result) {
		final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		// A failure result is thrown here, so updateSeekProgress is skipped.
		ResultKt.throwOnFailure(result);
		this.fragment.updateSeekProgress(this.timeMillis);
		return Unit.INSTANCE;
	}
}
