package app.ui.handlers;

import app.constants.CoroutineUtils;
import app.database.AppDatabaseAccess;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.Objects;

/** Coroutine started from the initializer; requires the database instance to be set. */
@DebugMetadata(
   c = "com.cydaria.Initializer$onCreate$1",
   f = "Initializer.kt",
   l = {},
   m = "invokeSuspend"
)
public final class InitializerOnCreateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

   public InitializerOnCreateCoroutine(Continuation $completion) {
      super(2, $completion);
   }

   public final Continuation create(Object value, Continuation completion) {
      return (Continuation)(new InitializerOnCreateCoroutine(completion));
   }

   public final Object invoke(Object p1, Object p2) {
      return ((InitializerOnCreateCoroutine)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   // Completes in one step with no suspension point. requireNonNull throws if
   // AppDatabaseAccess.database has not been set before this coroutine runs.
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      CoroutineUtils.throwOnFailure($result);
      Objects.requireNonNull(AppDatabaseAccess.INSTANCE.getDatabase());
      return Unit.INSTANCE;
   }
}
