/*
 * A WebViewClient with no overrides, installed by WebActivity.
 */
package com.cydaria

import android.webkit.WebViewClient

class WebActivityViewClient : WebViewClient()
