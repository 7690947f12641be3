/*
 * Coroutine body that BaseApplication.onCreate launches: it asks AppDatabaseAccess for its
 * database and finishes with Unit, without suspending.
 */
package com.cydaria;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import java.util.Objects;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import app.database.AppDatabaseAccess;

@DebugMetadata(c = "com.cydaria.BaseApplication$onCreate$1", f = "BaseApplication.kt", l = {}, m = "invokeSuspend")
public final class BaseApplication$OnCreateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public BaseApplication$OnCreateCoroutine(Continuation continuation) {
        // Arity 2 matches the Function2 this lambda implements.
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The lambda captures nothing, so each start gets a fresh instance and obj is ignored.
        return new BaseApplication$OnCreateCoroutine(continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BaseApplication$OnCreateCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        AppDatabaseAccess access = AppDatabaseAccess.INSTANCE;
        // Throws NullPointerException when getDatabase returns null, failing the coroutine instead
        // of letting it finish normally.
        Objects.requireNonNull(access.getDatabase());
        return Unit.INSTANCE;
    }
}
