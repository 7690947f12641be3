/*
 * Shows a paid-plan screen with a weekly and a yearly plan, and leaves for MainActivity as soon as
 * FeatureGate reports premium. onCreate fills the price labels from FeatureGate's SKUs, with fixed
 * fallbacks, wires the click handlers and attaches a gesture detector to each plan selector. A
 * touch-down on a selector records the plan in yearlySelected and swaps the two backgrounds; a
 * double tap or long press then calls purchase, which picks the SKU from that flag. The companion
 * holds the live instance and a visit counter that start and stop both reset.
 */
package com.cydaria

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.features.FeatureGate
import com.cydaria.components.LocaleAppCompatActivity
import app.config.Preferences
import app.ui.ToastDialogs
import org.greenrobot.eventbus.EventBus
import app.ui.handlers.ActivityClickHandler
import app.ui.handlers.AppHolder
import app.ui.handlers.ControlClickListener
import app.ui.handlers.DialogActionClickListener
import app.ui.handlers.DialogClickHandler
import app.ui.handlers.GestureTouchListener
import app.ui.handlers.WeeklyGestureTouchListener
import io.freemusic.R

class PaywallActivity : LocaleAppCompatActivity() {
    
    var weeklySelector: View? = null
    var yearlySelector: View? = null
    /**
     * Starts true, so a purchase made without touching either selector uses the yearly SKU; only
     * the detectors' onDown callbacks change it.
     */
    private var yearlySelected = true
    var subscribe: View? = null
    
    /**
     * The "Source" extra is added only while BaseApplication.isNotificationsEnabled is set, and
     * the flag is cleared here, so a second call in that state starts MainActivity without the
     * extra.
     */
    fun openMain() {
        val mainIntent = Intent(this, MainActivity::class.java)
        if (BaseApplication.isNotificationsEnabled) {
            BaseApplication.isNotificationsEnabled = false
            mainIntent.putExtra("Source", "Paywall")
        }
        startActivity(mainIntent)
    }
    
    /**
     * super is not called and false is returned for every key; back only adds a MainActivity start
     * and does not finish this screen itself.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openMain()
        }
        return false
    }
    
    /**
     * Checked again on every resume, so once the user becomes premium, for example after returning
     * from the purchase flow, the paywall closes and MainActivity opens.
     */
    override fun onResume() {
        super.onResume()
        if (FeatureGate.isPremium) {
            finish()
            openMain()
        }
    }
    
    override fun onStart() {
        super.onStart()
        visitCount = 0
    }
    
    override fun onStop() {
        super.onStop()
        visitCount = 0
    }
    
    override fun onDestroy() {
        // Cleared only if the static still points here, because a newer paywall may already have
        // replaced it in onCreate.
        if (instance === this) instance = null
        super.onDestroy()
    }
    
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Premium users get no layout; returning before instance is set leaves the static as it
        // was.
        if (FeatureGate.isPremium) {
            finish()
            return
        }
        
        instance = this
        setContentView(R.layout.activity_paywall)
        
        findViewById<View>(R.id.ap_close)!!.setOnClickListener(ActivityClickHandler(this, 1))
        
        // A missing SKU or blank price falls back to a fixed price, e.g. a null weeklySku shows
        // "$1.99/" followed by R.string.week_small.
        var weeklyPrice = FeatureGate.weeklySku?.price ?: ""
        if (weeklyPrice.isBlank()) {
            weeklyPrice = "\$1.99"
        }

        var yearlyProduct = FeatureGate.yearlySku?.price ?: ""
        if (yearlyProduct.isBlank()) {
            yearlyProduct = "\$29.99"
        }
        
        findViewById<TextView>(R.id.ap_weekly_price)!!
            .text = String.format(
                "%s/%s",
                weeklyPrice,
                getString(R.string.week_small)
            )

        findViewById<TextView>(R.id.ap_yearly_price)!!
            .text = String.format(
                "%s/%s",
                yearlyProduct,
                getString(R.string.year_small)
            )

        // "%%" prints one literal percent sign, so the label is the discount_save string plus "
        // 68%", a fixed figure not derived from the two prices.
        findViewById<TextView>(R.id.ap_save)!!
            .text = String.format(
                "%s 68%%",
                getString(R.string.discount_save)
            )

        subscribe = findViewById(R.id.ap_subscribe)
        subscribe?.setOnClickListener(DialogClickHandler(this, 1))

        findViewById<View>(R.id.ap_icon)!!
            .setOnClickListener(DialogActionClickListener(this, 1))

        findViewById<View>(R.id.ap_upgrade_to_premium)!!.setOnClickListener(
            ControlClickListener(this, 0)
        )
        
        weeklySelector = findViewById(R.id.ap_weekly_selector)

        // onDown returns true so the detector keeps getting the rest of the gesture; without that,
        // neither onDoubleTap nor onLongPress would fire.
        val weeklyDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {

            override fun onDoubleTap(e: MotionEvent): Boolean {
                purchase()
                return true
            }

            override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                return true
            }

            // onDown comes first on every touch, so a double tap on the weekly selector has
            // already set yearlySelected to false when purchase reads it.
            override fun onDown(e: MotionEvent): Boolean {
                yearlySelected = false
                // Both selectors are dereferenced with !!; they are assigned in onCreate before
                // any touch can reach this callback.
                weeklySelector!!.setBackgroundResource(R.drawable.border_selected_layout)
                yearlySelector!!.setBackgroundResource(R.drawable.border_unselected_layout)
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                purchase()
                super.onLongPress(e)
            }
        })
        weeklySelector?.setOnTouchListener(WeeklyGestureTouchListener(weeklyDetector))

        yearlySelector = findViewById(R.id.ap_yearly_selector)

        val yearlyDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {

            override fun onDoubleTap(e: MotionEvent): Boolean {
                purchase()
                return true
            }

            override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                return true
            }

            // Mirror of the weekly onDown: selects the yearly plan and swaps the highlighted
            // background.
            override fun onDown(e: MotionEvent): Boolean {
                yearlySelected = true
                weeklySelector!!.setBackgroundResource(R.drawable.border_unselected_layout)
                yearlySelector!!.setBackgroundResource(R.drawable.border_selected_layout)
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                purchase()
                super.onLongPress(e)
            }
        })
        yearlySelector?.setOnTouchListener(GestureTouchListener(yearlyDetector))

        // Posts a fresh Preferences object on the default EventBus once the screen is set up.
        EventBus.getDefault().post(Preferences())
    }
    
    /**
     * Premium users get a toast; a null SKU for the chosen plan shows an error and logs
     * "purchase_error_null_sku".
     */
    fun purchase() {
        if (FeatureGate.isPremium) {
            Toast.makeText(this, R.string.no_ads_active, Toast.LENGTH_SHORT).show()
        } else {
            val skuDetails = if (yearlySelected) FeatureGate.yearlySku else FeatureGate.weeklySku
            if (skuDetails == null) {
                ToastDialogs.showActivityMessage(R.string.error)
                BaseApplication.logEvent("purchase_error_null_sku", null)
            } else {
                // Posted to the main handler, so the purchase starts on a later main-loop pass
                // rather than inside the gesture callback.
                BaseApplication.mainHandler.post { FeatureGate.purchase(this, skuDetails) }
            }
        }
    }
    
    companion object {
        var instance: PaywallActivity? = null
        var visitCount = 0

        /**
         * Opens the paywall; [source] names where it was opened from and goes along as the
         * "source" extra. The screen itself reads neither it nor [fromMenu]. A context that is
         * not an activity starts it in a new task.
         */
        fun launch(context: Context, fromMenu: Boolean, source: String?) {
            val intent = Intent(context, PaywallActivity::class.java)
            intent.putExtra("source", source)
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-activity context; without it startActivity throws.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
        
        /**
         * None of the three parameters is read: it clears isInForeground and runs AppHolder's
         * setup.
         */
        fun resetAndRefresh(context: Context, switchTheme: Boolean, source: String?) {
            BaseApplication.isInForeground = false
            AppHolder.getInstance().setup()
        }
    }
}
