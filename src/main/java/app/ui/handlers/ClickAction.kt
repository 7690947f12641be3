/*
 * Builds the main screen on demand when posted as a Runnable. The selector picks the work: 1
 * finishes initialization once the window is ready, 0 leaves picture-in-picture, and any other
 * value runs the full setup of MainActivity. The setup path launches background coroutines for
 * config, fragments and deferred work, and wires the toolbar, sliding panel, navigation drawer and
 * lock-screen slider. It also seeds a charset default and equalizer presets into Options on first
 * use, may show a rating dialog, and restarts the periodic sync job. Options written here are
 * persisted through SettingsStore.saveAsync, and ActivityHolder.enabled marks that the one-time
 * part has already run.
 */
package app.ui.handlers

import android.content.Intent
import android.content.res.Resources
import android.media.audiofx.Equalizer
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import app.constants.AdSettings
import app.constants.AppDispatchers
import app.constants.AppInfo
import app.constants.LoadConfigCoroutine
import app.constants.UiUtil

import com.afollestad.materialdialogs.MaterialDialog
import app.dispatch.AuthFactory
import app.webplayer.FloatingPlayer
import app.settings.SettingsStore
import app.sync.MainSynchronizer
import app.sync.launchPeriodicAsync
import app.sync.startSyncCoroutine
import app.ui.DismissRateCancelListener
import app.ui.RateDialogAction
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerService
import com.google.android.material.navigation.NavigationView
import com.onesignal.OneSignal
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import io.freemusic.R
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Holds the activity and the selector code so the same class can be posted as different deferred
 * actions; each run reads only these two values to choose its branch.
 */
class ClickAction(activity: MainActivity, selector: Int) : Runnable {
    val activity: MainActivity = activity

    val selector: Int = selector

    public override fun run() {
        when (selector) {
            1 -> {
                val mainActivity: MainActivity = activity
                // windowReady guards initialize so that it is skipped while the window is not
                // usable; nothing here retries it later.
                if (mainActivity.windowReady) {
                    mainActivity.initialize()
                }
            }
            0 -> {
                activity.restoreFromPip()
            }
            else -> {
                val mainActivity: MainActivity = activity
                // Both lambdas are handed to LoadConfigCoroutine, which decides when to start the
                // service and when to build fragments; they run inside the coroutine launched
                // below on the background dispatcher of the activity's lifecycle scope, so they
                // are cancelled when the activity is destroyed.
                val initFragments: suspend () -> Unit = { LazyInitTask.run(mainActivity) }
                val doStartService: suspend () -> Unit = { LazyInitCoroutine(mainActivity).run() }
                val coroutineScope: CoroutineScope = mainActivity.lifecycleScope
                val dispatcher: CoroutineContext = AppDispatchers.background
                coroutineScope.launch(dispatcher) { LoadConfigCoroutine(mainActivity, doStartService, initFragments).run() }
                // A new ActivityHolder is assigned on every full setup, so the null check further
                // down always passes after this line.
                mainActivity.activityHolder = ActivityHolder(mainActivity)
                val isForceOpen: Boolean = mainActivity.intent.getBooleanExtra("FORCE_ACTIVITY_OPEN_FLAG", false)
                // When the player should open on start, the launch was not forced and the one-time
                // setup has not run yet, the activity relaunches itself in a fresh task and
                // finishes; there is no return, so the remaining setup still runs on this
                // finishing instance.
                if (!isForceOpen && Options.startPlayer && !ActivityHolder.enabled) {
                    val newIntent: Intent = Intent(mainActivity, MainActivity::class.java)
                    // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
                    newIntent.addFlags(268468224)
                    mainActivity.startActivity(newIntent)
                    mainActivity.finish()
                }
                run {
                    val resolveInfo: String = mainActivity.getString(R.string.abc_action_menu_overflow_description)
                    val window: Window = mainActivity.window
                    val decorView: ViewGroup = window.decorView as ViewGroup
                    // Registered on the decor view, so it is called on each global layout pass; it
                    // receives the localized overflow-menu description string.
                    val listener: OnGlobalLayoutListener = OverflowCheckListener(decorView, resolveInfo, mainActivity)
                    decorView.viewTreeObserver.addOnGlobalLayoutListener(listener)
                }
                mainActivity.toolbar = mainActivity.findViewById(R.id.toolbar_media)
                mainActivity.setSupportActionBar(mainActivity.toolbar)
                val toolbar: Toolbar? = mainActivity.toolbar
                if (toolbar != null) {
                    toolbar.setTitleTextColor(mainActivity.resources.getColor(android.R.color.white))
                }
                run {
                    val res: Resources = mainActivity.resources
                    // Thumbnail size in pixels: both sizes are converted through the display
                    // metrics and rounded, and the height gets a fixed 14 extra pixels; with a
                    // conversion factor of 2 the height is 14 + 192 = 206 and the width 108.
                    mainActivity.thumbHeight = 14 + Math.round(TypedValue.applyDimension(1, 96.0f, res.displayMetrics))
                    mainActivity.thumbWidth = Math.round(TypedValue.applyDimension(1, 54.0f, res.displayMetrics))
                }
                val panel: SlidingUpPanelLayout = mainActivity.slidingPanel!!
                val listener = MainPanelSlideListener(mainActivity)
                // The panel's listener list is shared; the library adds under its own lock.
                panel.addPanelSlideListener(listener)
                val holder: ActivityHolder? = mainActivity.activityHolder
                if (holder != null) {
                    // One-time block: it runs only while the static ActivityHolder.enabled flag is
                    // false, and the flag is set true at its end and never cleared here.
                    if (!ActivityHolder.enabled) {
                        holder.activity.volumeControlStream = 3
                        val currentActivity = holder.activity
                        AppInfo.logAppVersion(currentActivity)
                        // firstRunEncoding is cleared before the lookup, so the country-based
                        // charset default is applied at most once and never overrides a later user
                        // choice.
                        val isFirstRun: Boolean = Options.firstRunEncoding
                        if (isFirstRun) {
                            Options.firstRunEncoding = false
                            System.currentTimeMillis()
                            // Default tag charset picked by the device's country
                            val languageSet: LinkedHashMap<String, String> = linkedMapOf(
                                "AR" to "Windows-1256",
                                "BG" to "Windows-1252",
                                "CS" to "Windows-1252",
                                "DA" to "Windows-1250",
                                "DE" to "Windows-1250",
                                "EL" to "Windows-1253",
                                "EN" to "Windows-1250",
                                "ES" to "Windows-1250",
                                "FI" to "Windows-1250",
                                "FR" to "Windows-1257",
                                "HI" to "MacDevanagari",
                                "HR" to "Windows-1252",
                                "HU" to "Windows-1252",
                                "IT" to "Windows-1250",
                                "JA" to "SHIFT-JIS",
                                "KO" to "Windows-1257",
                                "LT" to "Windows-1257",
                                "LV" to "Windows-1257",
                                "NB" to "Windows-1257",
                                "NL" to "Windows-1250",
                                "PL" to "Windows-1252",
                                "PT" to "Windows-1250",
                                "RO" to "Windows-1252",
                                "RU" to "Windows-1251",
                                "SK" to "Windows-1252",
                                "SL" to "Windows-1252",
                                "SR" to "Windows-1252",
                                "SV" to "Windows-1257",
                                "TH" to "Windows-874",
                                "TR" to "Windows-1254",
                                "UK" to "KOI8-U",
                                "VI" to "Windows-1258",
                                "ZH" to "GB2312"
                            )
                            // The default locale's country, uppercased, is tested against the map;
                            // for "RU" the user charset becomes Windows-1251 and the system
                            // charset is switched off, while a country missing from the map leaves
                            // both options unchanged.
                            val language: String = Locale.getDefault().country
                            val key: String = language.uppercase(Locale.getDefault())
                            val containsKey: Boolean = languageSet.containsKey(key)
                            if (containsKey) {
                                val defaultEncoding: String = languageSet.get(language)!!
                                Options.userCharsetEncoding = defaultEncoding
                                Options.useSystemCharsetEncoding = false
                            }
                            val isDebug: Boolean = AppInfo.isDebugBuild
                            if (isDebug) {
                                System.currentTimeMillis()
                            }
                        }
                        ActivityHolder.enabled = true
                    }
                    // Launched in GlobalScope, so this initializer is not tied to the activity's
                    // lifecycle; the cast adapts the InitializerOnCreateCoroutine object to the
                    // block type that launch expects.
                    @Suppress("UNCHECKED_CAST")
                    GlobalScope.launch(AppDispatchers.background, block = InitializerOnCreateCoroutine(null) as suspend CoroutineScope.() -> Unit)
                }
                // Deferred initialization runs on the background dispatcher and is cancelled with
                // the activity's lifecycle scope.
                mainActivity.lifecycleScope.launch(AppDispatchers.background) { DeferredInitCoroutine().run() }
                val equalizer: String? = Options.eqPresetNames
                // isBlank stays true when the stored preset names are null, empty or only
                // whitespace; any non-whitespace character means presets were captured on an
                // earlier run and this block is skipped.
                var isBlank = true
                if (equalizer != null) {
                    for (char in equalizer) {
                        if (!char.isWhitespace()) {
                            isBlank = false
                            break
                        }
                    }
                }
                // No stored presets yet: read them from the device equalizer
                if (isBlank) {
                    try {
                        // A temporary Equalizer with priority 0 on audio session 0 is created only
                        // to read the device's bands, presets and level range, and it is released
                        // once the built-in presets have been read.
                        val tmpEqualizer: Equalizer = Equalizer(0, 0)
                        val numberOfBands: Int = tmpEqualizer.numberOfBands.toInt()
                        val numberOfPresets: Int = tmpEqualizer.numberOfPresets.toInt()
                        Options.eqNumberOfPresets = numberOfPresets
                        Options.eqNumberOfBands = numberOfBands
                        Options.eqPresets = ""
                        val equalizerLevelRange: ShortArray = tmpEqualizer.bandLevelRange
                        val bandLow: Short = equalizerLevelRange.get(0)
                        val bandHigh: Short = equalizerLevelRange.get(1)
                        // Stored formats: the level range as "low;high", center frequencies as a
                        // comma list, preset names joined by "|", and band levels as one
                        // comma-separated group per preset, each ending in ";". For 2 bands and
                        // presets A and B this gives names "A|B" and levels such as
                        // "300,0;-100,200;".
                        Options.eqBandLevelRange = (bandLow.toInt().toString() + ";" + bandHigh.toInt())
                        val builder: StringBuilder = StringBuilder()
                        var band: Int = 0
                        while (band < numberOfBands) {
                            val centerFreq: Int = tmpEqualizer.getCenterFreq(band.toShort())
                            builder.append(centerFreq)
                            builder.append(",")
                            band = band + 1
                        }
                        // Drops the trailing comma; with zero bands the builder is empty, so this
                        // throws, and the catch below logs it and skips the rest.
                        builder.deleteCharAt(builder.length - 1)
                        Options.eqCenterFreqs = builder.toString()
                        val presetsBuilder: StringBuilder = StringBuilder()
                        val presetsBandLevels: StringBuilder = StringBuilder()
                        var preset: Int = 0
                        while (preset < numberOfPresets) {
                            val presetName: String? = tmpEqualizer.getPresetName(preset.toShort())
                            presetsBuilder.append(presetName).append("|")
                            // usePreset switches the temporary equalizer so that the following
                            // getBandLevel calls return this preset's levels.
                            tmpEqualizer.usePreset(preset.toShort())
                            var band: Int = 0
                            while (band < numberOfBands) {
                                val bandLevel: Short = tmpEqualizer.getBandLevel(band.toShort())
                                val delimiter: String
                                if (band == numberOfBands - 1) {
                                    delimiter = ";"
                                } else {
                                    delimiter = ","
                                }
                                presetsBandLevels.append(bandLevel).append(delimiter)
                                band = band + 1
                            }
                            preset = preset + 1
                        }
                        // Removes the trailing "|" only when at least one preset name was written.
                        if (presetsBuilder.length > 0) {
                            presetsBuilder.deleteCharAt(presetsBuilder.length - 1)
                        }
                        Options.eqPresetNames = presetsBuilder.toString()
                        tmpEqualizer.release()
                        // Two extra presets, left-padded with zero bands on devices with more than five bands
                        val bandsAdd: StringBuilder = StringBuilder("0,800,400,100,1000")
                        val bandsSub: StringBuilder = StringBuilder("-170,270,50,-220,200")
                        // Both extra presets have five levels. When the device has more bands,
                        // they are left-padded with zero levels to match: 7 bands gives 5 - 7 =
                        // -2, so two "0," prefixes produce "0,0,0,800,400,100,1000". With five or
                        // fewer bands nothing is trimmed, and the lists keep five values.
                        var exceeding: Int = 5 - numberOfBands
                        if (exceeding < 0) {
                            exceeding = 0 - exceeding
                            var b: Int = 0
                            while (b < exceeding) {
                                bandsAdd.insert(0, "0,")
                                bandsSub.insert(0, "0,")
                                b = b + 1
                            }
                        }
                        // The two extra presets are appended after the device presets in the same
                        // ";"-terminated format, but no names for them are added to eqPresetNames.
                        presetsBandLevels.append(bandsAdd).append(";").append(bandsSub).append(";")
                        Options.eqPresets = presetsBandLevels.toString()
                        // Saved once after all equalizer options are set; if any earlier step
                        // throws, the catch logs it and nothing is saved here, while options
                        // already assigned stay in memory.
                        SettingsStore.saveAsync(mainActivity)
                    } catch (exception: Exception) {
                        Log.e("FMPLAYER", "Handled Exception ", exception)
                    }
                }
                // Header views are stored in activity fields so other code can update the account
                // display; the avatar is tinted white and shown at quarter opacity.
                val navigationView: NavigationView = mainActivity.findViewById(R.id.nav_view)!!
                val headerView: View = navigationView.getHeaderView(0)
                val accountImage: ImageView? = headerView.findViewById(R.id.drawer_image_avatar)
                mainActivity.accountImage = accountImage
                val accountImageView: ImageView? = mainActivity.accountImage
                if (accountImageView != null) {
                    accountImageView.setColorFilter(ContextCompat.getColor(mainActivity, R.color.white))
                }
                val imageView: ImageView? = mainActivity.accountImage
                if (imageView != null) {
                    imageView.setAlpha(0.25f)
                }
                val textView: TextView? = headerView.findViewById(R.id.drawer_text_username)
                mainActivity.accountTitleView = textView
                // When the username view exists, the application's setup runs and the view is
                // hidden.
                if (textView != null) {
                    val instance: BaseApplication = AppHolder.getInstance()
                    instance.setup()
                    textView.setVisibility(8)
                }
                val accountEmailView: TextView? = headerView.findViewById(R.id.drawer_text_email)
                mainActivity.accountEmailView = accountEmailView
                // One listener instance is shared by the avatar, email and username views, so
                // tapping any of them starts the same sign-in action.
                val onClickListener: View.OnClickListener = SignInClickListener(mainActivity, 1)
                run {
                    val imageView: ImageView? = mainActivity.accountImage
                    if (imageView != null) {
                        imageView.setOnClickListener(onClickListener)
                    }
                }
                run {
                    val emailView: TextView? = mainActivity.accountEmailView
                    if (emailView != null) {
                        val p0: View.OnClickListener = onClickListener
                        emailView.setOnClickListener(p0)
                    }
                }
                run {
                    val titleView: TextView? = mainActivity.accountTitleView
                    if (titleView != null) {
                        val p0: View.OnClickListener = onClickListener
                        titleView.setOnClickListener(p0)
                    }
                }
                val drawerLayout: DrawerLayout? = mainActivity.findViewById(R.id.drawer_layout)
                mainActivity.drawerLayout = drawerLayout
                // The toggle ties the drawer to the toolbar's navigation button; it is stored on
                // the activity and registered as the drawer listener so the icon follows drawer
                // slides, and syncState aligns the icon with the current open or closed state.
                val drawerToggle: ActionBarDrawerToggle = ActionBarDrawerToggle(mainActivity, drawerLayout, mainActivity.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
                mainActivity.drawerToggle = drawerToggle
                run {
                    val drawerLayout: DrawerLayout? = mainActivity.drawerLayout
                    if (drawerLayout != null) {
                        val p0: ActionBarDrawerToggle = drawerToggle
                        drawerLayout.setDrawerListener(p0)
                    }
                }
                drawerToggle.syncState()
                val navView: NavigationView = mainActivity.findViewById(R.id.nav_view)!!
                navView.setNavigationItemSelectedListener(mainActivity)
                val menu: Menu = navView.menu
                val turnOffAdsItem: MenuItem? = menu.findItem(R.id.md_turn_off_ads)
                if (turnOffAdsItem != null) {
                    val debugMode: Boolean = AppInfo.isDebugBuild
                    // The turn-off-ads entry is shown only in non-debug builds and only when the
                    // player theme is not Moon.
                    val isVisible: Boolean = (!debugMode) && AppHolder.getInstance().getPlayerConfig() != ThemeMode.Moon
                    turnOffAdsItem.setVisible(isVisible)
                }
                val importItem: MenuItem? = menu.findItem(R.id.drawerImport)
                if (importItem != null) {
                    val instance: BaseApplication = AppHolder.getInstance()
                    instance.setup()
                    importItem.setVisible(false)
                }
                drawerToggle.syncState()
                val menuToolbar: Toolbar? = mainActivity.toolbar
                // The toggle's icon is replaced by a menu icon, and navigation clicks go to
                // DrawerOrPipClickListener instead; both calls require the toolbar found earlier
                // to be non-null.
                menuToolbar!!.setNavigationIcon(R.drawable.ic_menu_white_24dp)
                val toolbarNav: Toolbar? = mainActivity.toolbar
                toolbarNav!!.setNavigationOnClickListener(DrawerOrPipClickListener(mainActivity, 0))
                if (!Options.noRatePrompt) {
                    // Each full setup counts as one launch unless the user opted out of the rating
                    // prompt. The prompt appears once the count reaches 5 × factor and at least 2
                    // days × factor have passed since startUsing. With factor 1 that is the fifth
                    // launch and 172,800,000 ms after first use; with factor 2 it is the tenth
                    // launch after four days.
                    Options.executionCount = (Options.executionCount + 1)
                    SettingsStore.saveAsync(mainActivity)
                    val shouldPrompt: Boolean = Options.executionCount >= 5 * Options.executionCountFactor
                            && System.currentTimeMillis() >=
                                Options.startUsing + 1000 * 60 * 60 * 24 * 2 * Options.executionCountFactor
                    if (shouldPrompt) {
                        // The app title is formatted into the prompt text, and the positive button
                        // shows a heart after "yes". Positive goes to AuthFactory.VARIANT_0,
                        // negative to RateDialogAction, and cancelling to
                        // DismissRateCancelListener.
                        val dialogBuilder: MaterialDialog.Builder = MaterialDialog.Builder(mainActivity)
                        val promptString: String = mainActivity.getString(R.string.enjoying_app)
                        val appTitle: String = mainActivity.getString(R.string.application_title)
                        val dialogMessage: String = java.lang.String.format(promptString, appTitle)
                        dialogBuilder.content(dialogMessage)
                        val yesText: String = mainActivity.getString(R.string.yes)
                        // U+2764 heavy black heart
                        val heart: CharArray = Character.toChars(10084)
                        val heartString: String = String(heart)
                        dialogBuilder.positiveText(yesText + " " + heartString)
                        dialogBuilder.onPositive(AuthFactory.VARIANT_0)
                        dialogBuilder.cancelListener(DismissRateCancelListener(mainActivity))
                        dialogBuilder.negativeText(mainActivity.getString(R.string.no))
                        dialogBuilder.onNegative(RateDialogAction(mainActivity, 1))
                        dialogBuilder.show()
                    }
                }
                val syncCompanion: MainSynchronizer.Companion = MainSynchronizer.Companion
                // Locking on the companion keeps concurrent setups from interleaving: any previous
                // sync job is cancelled before the new one is stored, so only one sync loop
                // started from here runs on the IO dispatcher, driven by launchPeriodicAsync with
                // 1000L.
                synchronized(syncCompanion) {
                    MainSynchronizer.syncScope?.cancel()
                    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
                    MainSynchronizer.syncScope = scope.launch { launchPeriodicAsync(1000L) { startSyncCoroutine() } }
                }
                // Push notifications: the SDK is initialized with the activity and given the app
                // id from AdSettings.Settings2, and opened notifications are routed to
                // NotificationActionHandler.
                OneSignal.initWithContext(mainActivity)
                val oneSignalAppId: String = AdSettings.Settings2.value as String
                OneSignal.setAppId(oneSignalAppId)
                val oneSignalOpenHandler: NotificationActionHandler = NotificationActionHandler(mainActivity, 2)
                OneSignal.setNotificationOpenedHandler(oneSignalOpenHandler)
                run {
                    val intent: Intent? = mainActivity.intent
                    // When the activity was opened from the file observer notification, the intent
                    // is handed on so the observed files are processed.
                    if (intent != null && "FILE_OBSERVER_NOTIFICATION_ACTION" == intent.action) {
                        mainActivity.handleObservedFiles(intent)
                    }
                }
                // If the playback service already has a floating player controller with a view,
                // the activity adopts that view as its container and refreshes the panel state
                // when a player fragment exists.
                val playerController: FloatingPlayer? = PlayerService.activeController
                if (playerController != null) {
                    val floatingView: FrameLayout? = playerController.floatingView
                    if (floatingView != null) {
                        mainActivity.floatingPlayerContainer = floatingView
                        if (mainActivity.playerFragment != null) {
                            mainActivity.updatePanelState()
                        }
                    }
                }
                // SetupActivityTask runs on the background dispatcher in the lifecycle scope,
                // after the UI wiring above has been started.
                mainActivity.lifecycleScope.launch(AppDispatchers.background) { SetupActivityTask(mainActivity).run() }
                val unlockThumb: ImageView = mainActivity.findViewById(R.id.unlock_thumb)!!
                val unlockCaption: TextView = mainActivity.findViewById(R.id.unlockCaption)!!
                val unlockPanel: RelativeLayout = mainActivity.findViewById(R.id.unlock_panel)!!
                val exitCaption: TextView = mainActivity.findViewById(R.id.exitCaption)!!
                val playerCaption: TextView = mainActivity.findViewById(R.id.playerCaption)!!
                // The lock-screen slider's touch handler receives the thumb, the panel, the three
                // captions and the full screen width in pixels.
                val screenWidth: Int = UiUtil.getScreenWidth(mainActivity)
                unlockThumb.setOnTouchListener(
                    LockScreenTouchListener(
                        unlockThumb,
                        unlockPanel,
                        mainActivity,
                        exitCaption,
                        playerCaption,
                        unlockCaption,
                        screenWidth
                    )
                )
            }
        }
    }
}
