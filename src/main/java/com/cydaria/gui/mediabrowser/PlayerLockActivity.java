/*
 * Activity that starts PlayerLockService when created, shows the power_saver_activity layout, and
 * closes itself when a ClosePlayerLockEvent is posted on the default EventBus. It registers with
 * the bus in onCreate and unregisters in onDestroy, so it only receives events while it exists.
 */
package com.cydaria.gui.mediabrowser;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.cydaria.components.LocaleActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.freemusic.R;

import java.util.LinkedHashMap;

import events.ClosePlayerLockEvent;

import org.greenrobot.eventbus.ThreadMode;

public final class PlayerLockActivity extends LocaleActivity {

    public PlayerLockActivity() {
        super();
        new LinkedHashMap();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(1);
        EventBus.getDefault().register(this);
        startService(new Intent(this, PlayerLockService.class));
        setContentView(R.layout.power_saver_activity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.USER_PRESENT");
        getWindow().setFlags(0x1000000, 0x1000000);
    }

    @Override
    public final void onDestroy() {
        // Unregistering pairs with the register call in onCreate. Without it the default EventBus
        // would keep a reference to the destroyed activity and could call finish on it.
        EventBus.getDefault().unregister(this);
        setRequestedOrientation(4);
        super.onDestroy();
    }

    /**
     * MAIN thread mode delivers the event on the UI thread whatever thread posted it, so finish()
     * always runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventAfterClosePlayerLock(ClosePlayerLockEvent event) {
        finish();
    }
}
