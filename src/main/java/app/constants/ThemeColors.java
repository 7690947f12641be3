/*
 * Caches colors into static fields on first use of the class. The static block fetches several
 * colors from the application's resources, keeping grey_700, then calls read(). read() resolves
 * the colorTitle and colorText theme attributes against the main activity if one exists, else
 * against the application context.
 */
package app.constants;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.cydaria.BaseApplication;

import io.freemusic.R;

import app.ui.handlers.AppHolder;

/**
 * Only grey700Color, titleColor and textColor are kept. The other getColor calls discard their
 * results. titleColor and textColor are read again by {@link #read()} when the main activity is
 * created with a (possibly changed) theme.
 */
public final class ThemeColors {
    public static final ThemeColors instance = new ThemeColors();
    public static final int grey700Color;
    public static int titleColor;
    public static int textColor;


    static {
        // Each getColor throws Resources.NotFoundException for a missing id, which would fail
        // class initialization.
        AppHolder.getInstance().getResources().getColor(R.color.primary);
        AppHolder.getInstance().getResources().getColor(R.color.grey_100);
        AppHolder.getInstance().getResources().getColor(R.color.grey_200);
        AppHolder.getInstance().getResources().getColor(R.color.grey_300);
        AppHolder.getInstance().getResources().getColor(R.color.grey_400);
        AppHolder.getInstance().getResources().getColor(R.color.grey_500);
        AppHolder.getInstance().getResources().getColor(R.color.grey_600);
        grey700Color = AppHolder.getInstance().getResources().getColor(R.color.grey_700);
        AppHolder.getInstance().getResources().getColor(R.color.grey_900);
        read();
    }

    /** Reads titleColor and textColor from the main activity's theme. */
    public static void read() {
        // One TypedValue is shared by all three lookups, so each field takes whatever data the
        // lookup before it left in that object.
        TypedValue typedValue = new TypedValue();
        Context context = null;
        BaseApplication.AnalyticsLogger analytics = BaseApplication.analytics;
        // The activity context comes first so its theme attributes, not the application's, are
        // resolved.
        if (BaseApplication.getMainActivity() != null) {
            context = BaseApplication.getMainActivity();
        } else {
            context = AppHolder.getInstance().getApplicationContext();
        }

        Resources.Theme theme;
        if (context != null && (theme = context.getTheme()) != null) {
            theme.resolveAttribute(R.attr.colorBackground, typedValue, true);
        }


        if (context != null && (theme = context.getTheme()) != null) {
            theme.resolveAttribute(R.attr.colorTitle, typedValue, true);
        }

        // With no context or no theme nothing is resolved, and titleColor and textColor keep the
        // TypedValue default of 0.
        titleColor = typedValue.data;
        if (context != null && (theme = context.getTheme()) != null) {
            theme.resolveAttribute(R.attr.colorText, typedValue, true);
        }

        textColor = typedValue.data;
    }

}
