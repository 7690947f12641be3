/*
 * Shows the themes as a two-column grid whose cell width is derived from the screen width. In
 * onCreateView the RecyclerView gets a top inset, spacing, a grid layout manager and a
 * ThemeAdapter. The adapter is given the host ThemesActivity, this fragment and the cell width.
 * The view model's themes list is then observed for the view's lifetime and fed to the adapter. A
 * folder-picker launcher is registered in onCreate, ahead of any view creation.
 */
package com.at.ui.themes

import adapters.ThemeAdapter

import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.at.R

import dagger.hilt.android.AndroidEntryPoint

import themes.SpaceItemDecoration

import util.ActivityWrapper
import util.UiUtils

@AndroidEntryPoint
class ThemeFragment : Fragment() {
    private val viewModel: ThemeViewModel by viewModels()
    private lateinit var activityResultLauncher: ActivityResultLauncher<Uri?>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration must happen during creation, because AndroidX throws if a result launcher
        // is registered once the fragment has reached STARTED.
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.OpenDocumentTree()
        ) { uri ->
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_themes, container, false)
        // The grid is configured only when the inflated root is itself a RecyclerView; any other
        // root is returned untouched.
        if (view is RecyclerView) {
            activity?.let {
                // Top inset: the theme's action bar height, or 56 when it is not set
                val res = TypedValue()
                var value = 0
                if (it.theme.resolveAttribute(R.attr.actionBarSize, res, true)) {
                    value = TypedValue.complexToDimensionPixelSize(res.data, it.resources.displayMetrics)
                }
                if (value == 0) {
                    value = UiUtils.getDefaultActionBarSize(it, 56)
                }
                ActivityWrapper.applyInsetter(arrayOf<View>(view), value, 4)
            }
            with(view) {
                val screenWidth = UiUtils.getScreenWidth(context)
                val p = UiUtils.getDefaultActionBarSize(context, 32)
                // Two columns share the width left after three gaps of p; for example, a width of
                // 1080 and a p of 32 give (1080 - 96) / 2 = 492 per cell.
                val gridWidth = (screenWidth - p * 3) / 2
                addItemDecoration(SpaceItemDecoration(p))
                layoutManager = GridLayoutManager(context, 2)
                // The cast throws unless the fragment is hosted by a ThemesActivity.
                val themeAdapter = ThemeAdapter(activity as ThemesActivity, this@ThemeFragment, gridWidth)
                adapter = themeAdapter
                // Tying the observer to viewLifecycleOwner drops it when the view is destroyed, so
                // a recreated view does not stack observers; each emission replaces the adapter's
                // whole list.
                viewModel.themes.observe(
                    viewLifecycleOwner,
                    Observer { themeAdapter.themeList = it }
                )
            }
        }
        return view
    }
}
