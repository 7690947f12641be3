/*
 * Adds a settable two-string callback to WebView, and wraps every action-mode callback in
 * ActionModeCallbackWrapper before the platform starts the mode.
 */
package com.at.lyrics

import android.content.Context
import android.util.AttributeSet
import android.view.ActionMode
import android.webkit.WebView
import webview.ActionModeCallbackWrapper

class WebViewWithContextClickListener(context: Context, attrs: AttributeSet) : WebView(context, attrs) {
    companion object{
         const val DEFAULT_INT = 0
    }
    /**
     * Defaults to a no-op, so it can be invoked before a handler is assigned.
     */
    var contextItemClickCallback: (String, String) -> Unit = { _, _ -> }

    override fun startActionMode(callback: ActionMode.Callback, type: Int): ActionMode? {
        return super.startActionMode(ActionModeCallbackWrapper(this, callback), type)
    }
}
