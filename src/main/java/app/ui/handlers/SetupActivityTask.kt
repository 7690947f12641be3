/*
 * Sets up Google sign-in and the search view for the activity. Sign-in options asking for email
 * and a read-only YouTube scope are built off the main thread. The auto-managed client is created
 * on the main thread only when Play Services reports success (0). The search view is then created
 * and given its close, suggestion and query listeners plus its searchable info. Finally
 * silentSignIn and invalidateOptionsMenu run, so both see the new search view and, if it was
 * built, the client.
 */
package app.ui.handlers

import android.app.SearchManager
import android.content.Context
import android.view.View
import android.widget.AutoCompleteTextView
import com.cydaria.MainActivity
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Scope
import io.freemusic.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.appcompat.widget.SearchView

class SetupActivityTask(private val activity: MainActivity) {
    suspend fun run() {
        // Any other availability code skips sign-in setup entirely and leaves googleApiClient as
        // it was.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == 0) {
            val builder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            builder.requestEmail()
            builder.requestScopes(Scope("https://www.googleapis.com/auth/youtube.readonly"))
            val options = builder.build()

            withContext(Dispatchers.Main) {
                activity.googleApiClient = GoogleApiClient
                    .Builder(activity)
                    .enableAutoManage(activity, null)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, options)
                    .build()
            }
        }

        val manager = activity.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        withContext(Dispatchers.Main) {
            activity.searchView = SearchView(activity)
            activity.configureSearchView()
            activity.searchView!!.setOnCloseListener(SearchRefreshListener(activity))
            activity.configureSearchView()
            activity.searchView!!.setFocusable(true)
            activity.searchView!!.setIconified(false)
            activity.searchView!!.requestFocusFromTouch()
            activity.searchView!!.setOnSuggestionListener(SuggestionClickListener(activity))
            activity.searchView?.setOnQueryTextListener(SearchQueryListener(activity))

            // The not-null assertion throws if the view has no search_src_text child. The dropdown
            // anchor lookup may return null, and then no layout listener is added.
            val textView: AutoCompleteTextView = activity.searchView!!.findViewById(R.id.search_src_text)!!
            val anchor = activity.searchView!!.findViewById<View>(textView.dropDownAnchor)
            if (anchor != null) {
                anchor.addOnLayoutChangeListener(SearchDropdownLayoutListener(anchor, textView, activity))
            }
            activity.searchView?.setSearchableInfo(manager.getSearchableInfo(activity.componentName))
            activity.silentSignIn()
            activity.invalidateOptionsMenu()
        }
    }
}
