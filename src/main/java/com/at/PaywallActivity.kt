/*
 * Paywall screen with two plan toggles, a purchase image and a randomly chosen promo image. Price
 * and stats texts come from Purchases, either in onCreate when billing is already loaded or when a
 * sticky PurchasesLoadedEvent arrives while the activity is registered with EventBus between
 * onStart and onStop. firstSelected picks the plan passed to Purchases.click, and imageIndex is
 * reported in the click event. The screen closes on resume once the user is premium, and several
 * views simply close it.
 */
package com.at

import analytics.trackEvent
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import billing.Purchases
import com.at.components.options.Options
import com.bumptech.glide.Glide
import com.google.android.gms.common.util.DeviceProperties
import core.AppAssets
import core.PaywallConfig
import core.PaywallState
import core.SwipeListener
import events.PremiumEvent
import events.PurchasesLoadedEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import session.SessionState
import ui.BaseActivity
import ui.UiUtils
import utils.ActivitySetup
import utils.ApiLevel
import utils.ImageScale
import utils.PipSupport
import utils.RemoteUrls
import utils.Screens
import java.util.Locale
import kotlin.random.Random

class PaywallActivity : BaseActivity() {
    /**
     * Set once in onCreate and only used for the analytics event name.
     */
    var imageIndex = 0
    /**
     * True means the first toggle container is the selected plan.
     */
    var firstSelected = true
    val handler = Handler(Looper.getMainLooper())
    /**
     * An already premium user gets a toast instead of a new purchase flow, and no event is
     * tracked.
     */
    fun onPurchaseClick() {
        if (Purchases.isPremium()) {
            UiUtils.Toast_show(this, R.string.purchased, 0)
            return
        }
        Purchases.click(firstSelected, this@PaywallActivity)
        // For example, imageIndex 3 tracks "paywall_click_image_3".
        trackEvent("paywall_click_image_$imageIndex")
    }

    /**
     * Exactly one of the two containers gets the selected drawable, depending on firstSelected.
     */
    fun updateToggleState() {
        val container1 = findViewById<View>(R.id.toggle_container_1)
        val container2 = findViewById<View>(R.id.toggle_container_2)
        container1.setBackgroundResource(if (firstSelected) R.drawable.toggle_selected else R.drawable.toggle_unselected)
        container2.setBackgroundResource(if (!firstSelected) R.drawable.toggle_selected else R.drawable.toggle_unselected)
    }

    /**
     * With no account text yet, fetchAccount runs on IO within lifecycleScope, so it is cancelled
     * when the activity is destroyed. Otherwise the texts are filled at once.
     */
    fun loadAccountThenShow() {
        if (Purchases.account.isEmpty()) {
            lifecycleScope.launch(Dispatchers.IO) { fetchAccount(this@PaywallActivity) }
        } else updateStatsText()
    }

    fun updateStatsText() {
        // For example, account "10" gives "10/<free_requests> <per_hour>", and an empty account
        // falls back to the pick_plan text.
        val statsText = if (Purchases.account.isNotEmpty()) String.format("%s/%s %s", Purchases.account, getString(R.string.free_requests), getString(R.string.per_hour)) else getString(R.string.pick_plan)
        val stats = findViewById<TextView>(R.id.stats_text_1); stats.text = statsText
        val statsText2 = if (Purchases.other.isNotEmpty()) String.format("%s/%s %s", Purchases.other, getString(R.string.no_limit), getString(R.string.per_hour)) else getString(R.string.pick_plan)
        val stats2 = findViewById<TextView>(R.id.stats_text_2); stats2.text = statsText2
        // "%d%%" prints the number followed by a literal percent sign, such as "<during_offer>
        // 30%".
        findViewById<TextView>(R.id.discount).text = String.format(Locale.getDefault(), "%s %d%%", getString(R.string.during_offer), Purchases.percent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Phones are locked to portrait, while tablets keep any orientation.
        if (!DeviceProperties.isTablet(this)) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        Screens.configure(this)
        setContentView(R.layout.bottomsheet_layout)
        // When billing is not loaded yet, onEventPurchasesLoaded fills the texts later.
        if (Purchases.billingLoaded) loadAccountThenShow()
        // The toggle backgrounds are first applied 2000 ms after creation, through the handler
        // passed to Screens.release in onDestroy.
        handler.postDelayed({ updateToggleState() }, 2000)
        findViewById<View>(R.id.subscribe_header).setOnClickListener { finish() }
        val readyImage = findViewById<ImageView>(R.id.ready_text)
        readyImage.setOnClickListener { onPurchaseClick() }
        findViewById<View>(R.id.get).setOnClickListener { finish() }
        findViewById<View>(R.id.close).setOnClickListener { finish() }
        findViewById<View>(R.id.button_paywall_next).setOnClickListener { finish() }
        // Each container has its own detector, with SwipeListener given index 0 or 1. The touch
        // listener returns the detector's result, so a touch is consumed only when the detector
        // handles it.
        val swipeDetector1 = GestureDetector(this, SwipeListener(this,0))
        findViewById<View>(R.id.toggle_container_1).setOnTouchListener { _, event ->
            swipeDetector1.onTouchEvent(event)
        }
        val swipeDetector2 = GestureDetector(this, SwipeListener(this,1))
        findViewById<View>(R.id.toggle_container_2).setOnTouchListener { _, event ->
            swipeDetector2.onTouchEvent(event)
        }
        ActivitySetup.prepare(this)
        // nextInt(n + 1) returns 0..n inclusive, so an imageCount of 3 picks from 0, 1, 2 or 3.
        imageIndex = Random.nextInt(PaywallState.imageCount.toInt() + 1)
        // index 0 shows the bundled image, others a remote one
        val image: Any = if (imageIndex == 0) 2131231725
            else RemoteUrls.paywallImages + (if (ImageScale.current() != -1 && Random.nextBoolean()) "${ImageScale.current()}s/" else "") + imageIndex
        // Both images are loaded only when PipSupport.isSupported is true.
        if (PipSupport.isSupported(this)) {
            val forcedImage = PaywallConfig.forcedImageRes
            // forcedImageRes overrides the random pick unless it is -1.
            val request = Glide.with(this).load(if (forcedImage != -1) forcedImage else image).g(2131231725).f(h6.k_2.b).e()
            request.into(findViewById<ImageView>(R.id.close))
            Glide.with(this).l(AppAssets.headerImage).f(h6.k_2.b).g(2131231023).e().into(readyImage)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Screens.release(handler)
        // Records when the paywall was closed in the shared PaywallState.
        PaywallState.lastClosedAt = System.currentTimeMillis()
    }

    override fun onStart() {
        super.onStart()
        // Sticky events posted while the activity was stopped are delivered when it registers
        // here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // Paired with the register in onStart, so events are never delivered to a stopped
        // activity.
        EventBus.getDefault().unregister(this)
     }

    override fun onResume() {
        super.onResume()
        if (Purchases.isPremium()) {
            finish()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventPurchasesLoaded(event: PurchasesLoadedEvent?) {
        Purchases.isPremium()
        // Removing the sticky event stops it from being delivered again on the next registration.
        EventBus.getDefault().removeStickyEvent(PurchasesLoadedEvent::class.java)
        loadAccountThenShow()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventPurchaseTurnedOnPremium(event: PremiumEvent?) {
        EventBus.getDefault().removeStickyEvent(PremiumEvent::class.java)
        PipSupport.refresh()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Any other key, or back when backClosable is false, is left unhandled. Even a handled
        // back returns false, so the key is never reported as consumed.
        if (!PaywallState.backClosable || keyCode != KeyEvent.KEYCODE_BACK) return false
        SessionState.sleepDisabled = true
        finish()
        if (ApiLevel.isAtLeastO() && Options.pip) {
            val activity = BaseApplication.currentActivity
            if (activity != null && PipSupport.isSupported(activity) && ApiLevel.isAtLeastO()) {
                // When the main activity is in picture-in-picture mode, MainActivity is started in
                // a new task.
                if (activity.isInPictureInPictureMode) {
                    val i = Intent(this, MainActivity::class.java)
                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(i)
                }
            }
        }
        return false
    }
}
