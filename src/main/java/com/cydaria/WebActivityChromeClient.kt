/*
 * A WebChromeClient with no overrides, installed by WebActivity.
 */
package com.cydaria

import android.webkit.WebChromeClient

class WebActivityChromeClient : WebChromeClient()
