/*
 * Static helpers that read values from a context's theme and derive colors from them. Each reader
 * obtains a one-attribute TypedArray, reads index 0 and recycles the array in a finally block, so
 * it is released even when reading throws. The color helpers build disabled text colors at 40%
 * alpha and hint colors at 30% alpha.
 */
package t2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import r2.d_2;

public final class ThemeUtils {

    public static int withAlpha(int color, final float factor) {
        // Scales only the alpha channel and rounds the result. Factor 0.4 on an opaque color gives
        // round(102.0) = 102, and the RGB channels stay unchanged.
        return Color.argb(Math.round(factor * Color.alpha(color)), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static ColorStateList createTextColorStateList(final Context context, int themeColor) {
        final int themeColor2 = getThemeColor(context, android.R.attr.textColorPrimary, 0);
        // A themeColor of 0 counts as unset and is replaced with the theme's primary text color.
        if (themeColor == 0) {
            themeColor = themeColor2;
        }
        // State sets are matched in order. The first set holds the negated attribute and matches
        // when that state is absent; the empty set then matches everything else.
        return new ColorStateList(
                new int[][] { { - 16842910 }, new int[0] },
                new int[] { withAlpha(themeColor, 0.4f), themeColor });
    }

    public static int getHintColor(final Context context) {
        // A dark primary text color gives -16777216 (opaque black in ARGB) and a light one gives
        // -1 (opaque white). Alpha is then cut to 0.3 of 255, which rounds to 77.
        return withAlpha(isColorDark(getThemeColor(context, android.R.attr.textColorPrimary, 0)) ? -16777216 : -1, 0.3f);
    }

    public static boolean isColorDark(final int color) {
        // Weighted luminance: pure red gives 1 - 76.245/255 ≈ 0.70, so it counts as dark, while
        // white gives 0 and counts as light.
        return 1.0 - (Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114) / 255.0 >= 0.5;
    }

    public static ColorStateList resolveColorStateList(final Context context, final int attr, final ColorStateList fallback) {
        final TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[] { attr });
        try {
            final TypedValue peekValue = obtainStyledAttributes.peekValue(0);
            if (peekValue == null) {
                return fallback;
            }
            // Plain color values (TYPE_FIRST_COLOR_INT..TYPE_LAST_COLOR_INT)
            if (peekValue.type >= 28 && peekValue.type <= 31) {
                // A plain color is expanded into the enabled and disabled pair rather than
                // returned as a single-color list.
                return createTextColorStateList(context, peekValue.data);
            }
            final ColorStateList colorStateList = obtainStyledAttributes.getColorStateList(0);
            if (colorStateList != null) {
                return colorStateList;
            }
            return fallback;
        }
        finally {
            obtainStyledAttributes.recycle();
        }
    }

    public static boolean getThemeBoolean(final Context context, final int attr, final boolean defValue) {
        final TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[] { attr });
        try {
            return obtainStyledAttributes.getBoolean(0, defValue);
        }
        finally {
            obtainStyledAttributes.recycle();
        }
    }

    public static int getThemeColor(final Context context, final int attr, final int defValue) {
        final TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[] { attr });
        try {
            return obtainStyledAttributes.getColor(0, defValue);
        }
        finally {
            obtainStyledAttributes.recycle();
        }
    }

    public static Drawable getThemeDrawable(final Context context, final int attr) {
        final TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[] { attr });
        try {
            return obtainStyledAttributes.getDrawable(0);
        }
        finally {
            obtainStyledAttributes.recycle();
        }
    }

    public static d_2 getThemeGravity(final Context context, final int attr, final d_2 defaultGravity) {
        final TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[] { attr });
        try {
            int defValue = 0;
            // Maps the default gravity to its stored int: END is 2, CENTER is 1, and anything else
            // is 0.
            switch (defaultGravity) {
                case END:
                    defValue = 2;
                    break;
                case CENTER:
                    defValue = 1;
                    break;
            }

            // A stored value such as 5 falls into the default branch and yields START.
            switch (obtainStyledAttributes.getInt(0, defValue)) {
                case 0:
                default: return d_2.START;
                case 2: return d_2.END;
                case 1: return d_2.CENTER;
            }
        }
        finally {
            obtainStyledAttributes.recycle();
        }
    }
}
