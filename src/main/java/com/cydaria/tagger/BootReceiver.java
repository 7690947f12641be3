/*
 * Broadcast receiver that, for any intent it receives, creates a new EqualizerSettings and runs
 * fullSync with the receiving context. It does not check the intent's action.
 */
package com.cydaria.tagger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import app.tagger.EqualizerSettings;

public final class BootReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        new EqualizerSettings().fullSync(context);
    }
}
