/*
 * Runs a form for submitting a radio station. It has ten rows, submit included, and each one sends
 * clicks to a SubmitRadioClickListener built from this activity and its own index. Entered values
 * are kept in String fields plus imageUri. refreshLabels writes every one of them into its
 * TextView, substituting a hint string when a value is blank. onCreate themes the screen, applies
 * insets, shades the slogan with a gradient and shows the initial labels.
 */
package com.at.ui.submit

import A2.ResultCallback

import T5.SubmitRadioClickListener

import V4.ThemedActivity

import W5.InsetUtils
import W5.ViewUtils

import ib.StringUtils

import androidx.fragment.app.Y_2

import com.at.R

import android.graphics.LinearGradient
import android.graphics.Shader
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

class SubmitRadioActivity : ThemedActivity() {
    var name: String = ""
    var artist: String = ""
    var genre: String = ""
    var streamUrl: String = ""
    /**
     * Uri.EMPTY rather than null marks that no image has been chosen, and refreshLabels compares
     * against it.
     */
    var imageUri: Uri = Uri.EMPTY
    var country: String = ""
    var language: String = ""
    var website: String = ""
    var description: String = ""
    var tags: String = ""

    /**
     * Created during construction, since registerForActivityResult must be called before the
     * activity starts.
     */
    val pickerLauncher = registerForActivityResult(Y_2(2), ResultCallback(this, 9))

    /**
     * Every label is rewritten on each call, so clearing a field brings its hint back.
     */
    fun refreshLabels() {
        findViewById<TextView>(R.id.artistSelected).apply {
            text = if (StringUtils.isBlank(artist)) getString(R.string.unknown) else artist
        }
        findViewById<TextView>(R.id.genreSelected).apply {
            text = if (StringUtils.isBlank(genre)) getString(R.string.genre_hint) else genre
        }
        findViewById<TextView>(R.id.streamUrlSelected).apply {
            text = if (StringUtils.isBlank(streamUrl)) getString(R.string.stream_url_hint) else streamUrl
        }
        findViewById<TextView>(R.id.radioNameSelected).apply {
            // The name label follows imageUri rather than name. Once an image is chosen it shows
            // name, even a blank one. While imageUri is Uri.EMPTY it shows R.string.name, whatever
            // name holds.
            text = if (imageUri != Uri.EMPTY) name else getString(R.string.name)
        }
        findViewById<TextView>(R.id.countrySelected).apply {
            text = if (StringUtils.isBlank(country)) getString(R.string.country_hint) else country
        }
        findViewById<TextView>(R.id.languageSelected).apply {
            text = if (StringUtils.isBlank(language)) getString(R.string.language_hint) else language
        }
        findViewById<TextView>(R.id.websiteSelected).apply {
            text = if (StringUtils.isBlank(website)) getString(R.string.website_hint) else website
        }
        findViewById<TextView>(R.id.descriptionSelected).apply {
            text = if (StringUtils.isBlank(description)) getString(R.string.description_hint) else description
        }
        findViewById<TextView>(R.id.tagsSelected).apply {
            text = if (StringUtils.isBlank(tags)) getString(R.string.tags_hint) else tags
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ViewUtils.applyTheme(this)

        setContentView(R.layout.submit_radio_layout)

        InsetUtils.applyPadding(this, R.id.radioContainer, R.id.radioInputsContainer)
        ViewUtils.applyWindowInsets(this)

        val slogan: TextView = findViewById(R.id.radioSlogan)
        // Half the measured text width sets where the gradient ends. 300px of text at textSize 48
        // ends it at (150,48), and beyond that point CLAMP keeps the last color.
        val width = slogan.paint.measureText(slogan.text.toString()) / 2f
        val paint = slogan.paint
        val textSize = slogan.textSize
        val colors = intArrayOf(
            resources.getColor(R.color.black_gray, null),
            0xFFFF5722.toInt(),
            resources.getColor(R.color.lighter_blue, null)
        )
        paint.shader = LinearGradient(0f, 0f, width, textSize, colors, null, Shader.TileMode.CLAMP)

        // The listeners differ only in their index, and submit takes 0 in this form.
        findViewById<View>(R.id.radioSubmit).setOnClickListener(SubmitRadioClickListener(this, 0))
        findViewById<View>(R.id.radioName).setOnClickListener(SubmitRadioClickListener(this, 1))
        findViewById<View>(R.id.artist).setOnClickListener(SubmitRadioClickListener(this, 2))
        findViewById<View>(R.id.genre).setOnClickListener(SubmitRadioClickListener(this, 3))
        findViewById<View>(R.id.streamUrl).setOnClickListener(SubmitRadioClickListener(this, 4))
        findViewById<View>(R.id.country).setOnClickListener(SubmitRadioClickListener(this, 5))
        findViewById<View>(R.id.language).setOnClickListener(SubmitRadioClickListener(this, 6))
        findViewById<View>(R.id.website).setOnClickListener(SubmitRadioClickListener(this, 7))
        findViewById<View>(R.id.description).setOnClickListener(SubmitRadioClickListener(this, 8))
        findViewById<View>(R.id.tags).setOnClickListener(SubmitRadioClickListener(this, 9))

        // Fills every label at once, so empty fields show their hints from the start.
        refreshLabels()
    }
}
