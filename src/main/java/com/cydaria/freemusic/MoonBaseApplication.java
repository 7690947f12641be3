/*
 * Sets the app to the Moon theme mode, a fixed tab order and the name from string resources, takes
 * its tag from CipherUtil.decryptAes, and does no extra setup.
 */
package com.cydaria.freemusic;

import app.constants.CipherUtil;

import app.ui.handlers.ThemeMode;

import io.freemusic.R;

public final class MoonBaseApplication extends Hilt_MoonBaseApplication {
    @Override
    public final ThemeMode getPlayerConfig() {
        return ThemeMode.Moon;
    }

    @Override
    public final String getTag() {
        return CipherUtil.decryptAes();
    }

    @Override
    public final int[] getTabIndices() {
        // A new array is returned on each call, so a caller that changes it does not alter later
        // results.
        return new int[]{1, 3, 0, 4, 5, 6, 7, 8, 2, 9};
    }

    @Override
    public final String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    public final void setup() {

    }
}
