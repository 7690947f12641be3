/*
 * Helpers for screen metrics, unit conversion, themes, status bar and toolbar setup in activities.
 * Screen width and height are cached in cachedWidth and cachedHeight after the first nonzero read,
 * so later rotation or window changes are not reflected until those fields are reset to 0.
 * applyTheme maps Options.theme to a style and status-bar colour, routing through
 * applyThemeResources or, for image themes, setCustomThemeActivity, which loads the background off
 * the main thread. beforeOnCreate and afterSetContentView wrap applyTheme and setupToolbar so
 * activities can call them at the right points of their setup.
 */
package app.constants

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.WindowManager
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.ui.handlers.DialogActionClickListener
import com.cydaria.components.options.Options
import com.bumptech.glide.Glide
import io.freemusic.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlin.math.min

@SuppressLint("StaticFieldLeak")
object UiUtil {
    var cachedWidth: Int = 0
    var cachedHeight: Int = 0

    private val idCounter = AtomicInteger(1)

    fun dismissDialog(progressDialog: ProgressDialog?) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    fun getScreenHeight(context: Context): Int {
        // 0 means not yet measured; from API 30 the current window bounds are used, otherwise the
        // default display's metrics.
        if (cachedHeight == 0) {
            val displayMetrics = DisplayMetrics()
            val wm =
                context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            @Suppress("DEPRECATION") wm.defaultDisplay.getMetrics(displayMetrics)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                cachedHeight = wm.currentWindowMetrics.bounds.height()
            } else {
                @Suppress("DEPRECATION") wm.defaultDisplay.getMetrics(displayMetrics)
                @Suppress("DEPRECATION") cachedHeight = displayMetrics.heightPixels
            }
        }
        return cachedHeight
    }

    fun getScreenWidth(context: Context): Int {
        // Same caching rule as the height: 0 means not yet measured, and API 30+ reads the current
        // window bounds.
        if (cachedWidth == 0) {
            val displayMetrics = DisplayMetrics()
            val wm =
                context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                cachedWidth = wm.currentWindowMetrics.bounds.width()
            } else {
                @Suppress("DEPRECATION") wm.defaultDisplay.getMetrics(displayMetrics)
                @Suppress("DEPRECATION") cachedWidth = displayMetrics.widthPixels
            }
        }
        return cachedWidth
    }

    fun getScreenSize(context: Context): Point {
        // Uses the app-usable size rather than the full physical display.
        return getDisplaySize(context, false)
    }

    @Suppress("DEPRECATION")
    fun getDisplaySize(context: Context, fullSize: Boolean): Point {
        val display =
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val size = Point()
        // true returns the whole physical display through getRealSize; false returns the area
        // available to the app, which can exclude system bar space.
        if (fullSize) {
            display.getRealSize(size)
        } else {
            display.getSize(size)
        }
        return size
    }

    fun dpToPx(context: Context, dp: Int): Int {
        val r = context.resources
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.625 gives
        // 26.25 + 0.5 = 26.75, so 26 px.
        val px =
            (dp * r.displayMetrics.density + 0.5f).toInt()
        return px
    }


    fun setCustomThemeActivity(activity: Activity, themeId: Int, statusColor: Int) {
        // The theme is set synchronously, before the coroutine starts; the image load then runs on
        // AppDispatchers.background and only the background assignment switches back to Main.
        activity.setTheme(themeId)
        GlobalScope.launch {
            withContext(AppDispatchers.background) {
                try {
                    val screenSize = getScreenSize(activity)
                    if (Options.customTheme != null) {
                        // The target is short side by long side, e.g. a 2340×1080 landscape screen
                        // asks for 1080×2340, so the image always has portrait proportions; get()
                        // blocks the background thread until loading finishes.
                        val drawable: Drawable = Glide.with(activity).load(
                            Options.customTheme
                        ).centerCrop().submit(
                            min(
                                screenSize.y,
                                screenSize.x
                            ), max(screenSize.y, screenSize.x)
                        ).get()
                        withContext(Dispatchers.Main) {
                            activity.window.decorView.background = (drawable)
                        }
                    }
                } catch (t: Throwable) {
                    // Any failure is logged, and the window keeps the theme's own background.
                    Log.e("FMPLAYER", "Handled Exception ", t)
                }
            }
        }
        // This runs right away, before the image has loaded.
        setStatusBarColor(activity, activity.resources.getColor(statusColor))
    }

    @Suppress("DEPRECATION")
    fun setStatusBarColor(activity: Activity, color: Int) {
        // statusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared, so the flags change first; below API 21 nothing
        // happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            window.statusBarColor = color
        }
    }

    @Suppress("DEPRECATION")
    @SuppressLint("ResourceType")
    fun applyTheme(activity: Activity) {
        // Values 1 to 9 pick fixed styles, with 3 to 9 using a transparent status bar; 10 and 11
        // load Options.customTheme as the window background; any other value, 0 included, falls
        // back to the dark default style with a transparent status bar.
        when (Options.theme) {
            1 -> applyThemeResources(activity, R.style.AtAppTheme, R.color.black)
            2 -> applyThemeResources(activity, R.style.AtAppThemeLight, R.color.primaryDark)
            3 -> applyThemeResources(activity, R.style.AtNightCityTheme, R.color.transparent)
            4 -> applyThemeResources(
                activity,
                R.style.AtMountainSunriseTheme,
                R.color.transparent
            )
            5 -> applyThemeResources(
                activity,
                R.style.AtMountainSunsetTheme,
                R.color.transparent
            )
            6 -> applyThemeResources(activity, R.style.AtFireSpeedTheme, R.color.transparent)
            7 -> applyThemeResources(activity, R.style.AtWarMachineTheme, R.color.transparent)
            8 -> applyThemeResources(activity, R.style.AtGreenMistTheme, R.color.transparent)
            9 -> applyThemeResources(
                activity,
                R.style.AtAuroraPolarisTheme,
                R.color.transparent
            )
            10 -> setCustomThemeActivity(activity, R.style.AtAppThemeTransparent, R.color.black)
            11 -> setCustomThemeActivity(
                activity,
                R.style.AtAppThemeLightTransparent,
                R.color.primaryDark
            )
            else -> applyThemeResources(activity, R.style.AtAppTheme, R.color.transparent)
        }
    }

    fun applyThemeResources(activity: Activity, themeId: Int, statusColor: Int) {
        activity.setTheme(themeId)
        setStatusBarColor(
            activity,
            activity.resources.getColor(statusColor)
        )
    }

    fun setupToolbar(activity: AppCompatActivity) {
        // The layout must contain a Toolbar with id toolbar; a missing view, or one of another
        // type, fails the cast.
        val toolbar = activity.findViewById<android.view.View>(R.id.toolbar) as Toolbar
        setupToolbarWith(activity, toolbar)
    }

    @Suppress("DEPRECATION")
    fun setupToolbarWith(activity: AppCompatActivity, toolbar: Toolbar) {
        // supportActionBar becomes non-null only after setSupportActionBar, which the !! calls
        // below rely on.
        activity.setSupportActionBar(toolbar)
        toolbar.setTitleTextColor(activity.resources.getColor(android.R.color.white))
        val actionBar: ActionBar? = activity.supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar!!.setDisplayShowHomeEnabled(true)
        // Navigation clicks go to DialogActionClickListener with action code 5.
        toolbar.setNavigationOnClickListener(
            DialogActionClickListener(activity, 5)
        )
    }

    /** Sets the chosen theme; called before super.onCreate. */
    @JvmStatic
    fun beforeOnCreate(activity: Activity) = applyTheme(activity)

    /** Sets up the layout's toolbar; called after setContentView. */
    @JvmStatic
    fun afterSetContentView(activity: AppCompatActivity) = setupToolbar(activity)

    /** The theme's colorPrimary, or the app's primary colour when the theme has none. */
    @JvmStatic
    fun findPrimaryColor(context: Context): Int {
        val value = TypedValue()
        // resolveAttribute with resolveRefs true follows references, so value.data holds the final
        // colour when the attribute is found.
        return if (context.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true)) value.data
        else ContextCompat.getColor(context, R.color.primary)
    }
}
