/*
 * Suspend lambda over a coroutine scope whose body never suspends: it passes the resume value
 * through throwOnFailure, then runs the stored finish action and returns Unit.
 */
package app.ui.handlers;

import app.constants.CoroutineUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.cydaria.BaseActions$deleteSelected$2", f = "BaseActions.kt", l = {}, m = "invokeSuspend")
public final class DeleteSelectedAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Runnable finishAction;

    public DeleteSelectedAction(Runnable runnable, Continuation continuation) {
        // Arity 2 matches Function2, taking the scope plus the continuation.
        super(2, continuation);
        this.finishAction = runnable;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start builds a fresh instance carrying the same finish action, so one lambda object
        // can be launched more than once.
        return new DeleteSelectedAction(this.finishAction, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj must be a CoroutineScope and obj2 a Continuation. The body runs straight through, so
        // Unit is returned directly.
        DeleteSelectedAction lambda = (DeleteSelectedAction)
                create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If throwOnFailure throws for the resume value, the finish action is skipped.
        CoroutineUtils.throwOnFailure(obj);
        this.finishAction.run();
        return Unit.INSTANCE;
    }
}
