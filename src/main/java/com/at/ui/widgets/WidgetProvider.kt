/*
 * Runs a home-screen widget for the player. Each update builds a fresh RemoteViews for every
 * widget id and wires its buttons to PendingIntents that start PlayerService or open MainActivity.
 * It then sets the current item's title and starts two loads of the item's thumbnail, one into the
 * art view and one into the blurred-art view. Updates come from the system through onUpdate, or
 * from a broadcast with the notify.update action, which refreshes every placed instance.
 * refreshControls tints the control icons with tintColor and calls updateAppWidget. Nothing is
 * rebuilt while PlayerService has no instance.
 */
package com.at.ui.widgets

import Ma.BlurTransformation
import N4.a_2
import R4.SizeLimit
import U3.PendingIntents
import W5.ApiLevel
import W5.ViewUtils
import B6.h_2
import V5.WidgetLoadCallback
import o6.m_2
import o6.t_2
import x6.RequestOptions
import y6.AppWidgetTarget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.view.View
import android.widget.RemoteViews

import com.at.MainActivity
import com.at.R
import com.at.player.PlayerService

class WidgetProvider : AppWidgetProvider() {
    @JvmField
    var tintColor = 0xFF424242.toInt()

    // Renders the drawable tinted with tintColor into a bitmap and puts it on the given view
    fun setTintedIcon(context: Context, id: Int, resId: Int, rv: RemoteViews) {
        // Going by the calls, id is the drawable resource and resId is the view that receives the
        // bitmap.
        val originalDrawable = context.resources.getDrawable(id, context.theme)
        // mutate() gives this drawable its own state, so the tint does not carry over to other
        // users of the same resource. SRC_IN keeps the icon's alpha shape and fills it with
        // tintColor.
        val tintedDrawable = originalDrawable?.mutate()?.apply {
            setTintMode(PorterDuff.Mode.SRC_IN)
            setTint(tintColor)
        }
        var tintedBitmap: Bitmap? = null
        if (tintedDrawable != null) {
            val scale = 1.0f
            // The bitmap matches the drawable's intrinsic size, so a 24x24 px icon gives a 24x24
            // bitmap. A scale of 1.0 leaves that size unchanged.
            val width = (tintedDrawable.intrinsicWidth * scale).toInt()
            val height = (tintedDrawable.intrinsicHeight * scale).toInt()
            tintedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(tintedBitmap)
            // A drawable's bounds start empty, so they must be set before draw for anything to be
            // painted.
            tintedDrawable.setBounds(0, 0, canvas.width, canvas.height)
            tintedDrawable.draw(canvas)
        }

        if(tintedBitmap != null) {
            rv.setImageViewBitmap(resId, tintedBitmap)
        }
    }
    fun refreshControls(context: Context, appManager: AppWidgetManager, widgetId: Int, rv: RemoteViews ) {
        setTintedIcon(context, R.drawable.skip_track_next_outline, R.id.w_skipping_next, rv)
        setTintedIcon(context, R.drawable.skip_track_previous_outline, R.id.w_previous, rv)
        // Shows pause only when the service reports playing. Otherwise it shows play, including
        // when there is no service instance.
        setTintedIcon(context, if (PlayerService.instance?.playing == true)
            R.drawable.pause_circle_outline else R.drawable.play_circle_outline, R.id.w_play, rv)
        setTintedIcon(context, R.drawable.skip_next, R.id.w_next, rv)
        rv.setTextColor(R.id.w_title, tintColor)
        // The icon bitmaps and the title color reach the host only through this call.
        appManager.updateAppWidget(widgetId, rv)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // super dispatches the standard widget broadcasts, such as update to onUpdate, before the
        // custom action is checked.
        super.onReceive(context, intent)
        if (context==null || intent==null) return


        when(intent.action) {
            "com.atpc.widgets.notify.update" -> {
                val manager = AppWidgetManager.getInstance(context)
                // Fetches the ids of all placed instances of this provider, so one broadcast
                // refreshes every one of them.
                val ids = manager.getAppWidgetIds(ComponentName(context, WidgetProvider::class.java))
                updateAppWidgets(context, manager, ids)
            }
            else -> {}
        }
    }
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        updateAppWidgets(context, appWidgetManager, appWidgetIds)
    }

    companion object {

        init {
            // Runs once, when the class is first loaded, before any companion member is used.
            a_2.E(SizeLimit(20))
        }

        @JvmStatic
        fun createActionIntent(context: Context, requestId: Int, action: String): PendingIntent {
            val intent = Intent(context, PlayerService::class.java)
            intent.action = action
            // On older API levels, the service intent is immutable and any earlier matching
            // PendingIntent is cancelled and replaced. The !! throws if the helper returns null.
            return if (ApiLevel.isModern()) {
                PendingIntents.forService(context, requestId, intent)!!
            } else {
                PendingIntent.getService(context, requestId,intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)
            }
        }
    }
    fun updateAppWidgets(
        context: Context,
        appManager: AppWidgetManager,
        widgetIds: IntArray
    ) {
        // With no player instance there is nothing to show, so existing widgets are left
        // unchanged.
        PlayerService.instance ?: return
        // The title and thumbnail are read once and shared by all widget ids.
        val current = PlayerService.getCurrentItem()
        val title = current.displayTitle()
        val art = current.thumbnail
        for (appWidgetId in widgetIds) {
            // Each id gets a fresh RemoteViews, because each image target and callback below is
            // bound to one widget id.
            val rv = RemoteViews(context.packageName, R.layout.widget)

            rv.apply {
                // The request codes 101, 102, 104, 105 and 106 are distinct, which keeps each
                // button's PendingIntent separate.
                setOnClickPendingIntent(R.id.w_previous, createActionIntent(context, 101, "com.atpc.widgets.previous"))
                setOnClickPendingIntent(R.id.w_play, createActionIntent(context, 102, "com.atpc.widgets.play"))
                setOnClickPendingIntent(R.id.w_next, createActionIntent(context, 104, "com.atpc.widgets.next"))
                setOnClickPendingIntent(R.id.w_open, PendingIntent.getActivity(context, 105,
                    Intent(context, MainActivity::class.java),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT))
                setOnClickPendingIntent(R.id.w_skipping_next, PendingIntent.getActivity(context, 106,
                    Intent(context, MainActivity::class.java)
                        .setAction("identify"),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
                ))
            }


            // INVISIBLE, rather than GONE, keeps the title's layout space when the title is blank.
            rv.setViewVisibility(R.id.w_title, if (title.isNotBlank()) View.VISIBLE else View.INVISIBLE)
            rv.setTextViewText(R.id.w_title, title)
            if (ViewUtils.canLoadImages(context)) {
                val glide = com.bumptech.glide.b_2.b(context)
                // The 320x180 size is a 16:9 shape, passed to both image requests.
                val width = 320
                val height = 180
                val appWidgetTarget = AppWidgetTarget(context, R.id.w_art, rv, appWidgetId)
                // The callback receives this provider, rv and the widget id together.
                val artRequest = glide.c(context)
                    .d()
                    .I(art)
                    .e()
                    .o(m_2.b, t_2(), true)
                        .g(R.drawable.album_fallback)
                        .G(WidgetLoadCallback(appWidgetId, appManager, context, rv, this))
                        .k(width, height)
                artRequest.F(appWidgetTarget, null, artRequest, h_2.a)

                // Second request loads a blurred copy of the artwork
                val blurRequest = com.bumptech.glide.b_2.b(context)
                    .c(context)
                    .d()
                    .I(art)
                    .e()
                    .b()
                    .g(R.drawable.album_fallback)
                    .a(RequestOptions().transform(BlurTransformation(10, 2), true))
                    .k(width, height)
                // This targets w_art_blur on the same rv and widget id that the art request uses.
                blurRequest.F(AppWidgetTarget(context, R.id.w_art_blur, rv, appWidgetId), null, blurRequest, h_2.a)
            }

        }
    }

}
