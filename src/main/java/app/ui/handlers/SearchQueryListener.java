/*
 * Drives search suggestions and search submission for the main search view. Typing non-blank text
 * builds a suggestion URL and queues a Volley request whose results go to a refresh listener.
 * Blank text fills the view with recent searches followed by a fixed list of suggested queries.
 * Submitting starts the search and then increments a counter that decides whether an interstitial
 * load is requested.
 */
package app.ui.handlers;

import android.database.MatrixCursor;

import androidx.appcompat.widget.SearchView;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;

import app.constants.AdSettings;
import app.constants.AppInfo;
import app.features.FeatureGate;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final MainActivity activity;

    public SearchQueryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // Empty or whitespace-only text counts as blank
        boolean blank = true;
        int length = newText.length();
        for (int index = 0; index < length; ++index) {
            if (!Character.isWhitespace(newText.charAt(index))) {
                blank = false;
                break;
            }
        }

        if (!blank) {
            // Carriage returns are removed and each space becomes '+', so "lo fi\r" becomes
            // "lo+fi". Tabs and other characters pass through unchanged.
            String query = kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(newText, "\r", "", false), " ", "+", false);
            StringBuilder builder = new StringBuilder();
            String url = builder.append((String) AdSettings.searchUrl.getValue()).append(query).toString();
            SearchRefreshListener listener = new SearchRefreshListener(this.activity);
            // With mode 2, this handler serves only as the error listener here, and its
            // onErrorResponse does nothing.
            FeedbackActionHandler errorListener = new FeedbackActionHandler(this.activity, 2);

            com.android.volley.Request request = new SuggestionRequest(url, (com.android.volley.Response.Listener) listener, errorListener);
            BaseApplication application = AppHolder.getInstance();
            // Every suggestion request gets the application's logTag as its tag, so all of them
            // share one tag in the queue.
            request.setTag(application.logTag);
            // The queue is created on first use and kept on the application, so later keystrokes
            // reuse it.
            if (application.requestQueue == null) {
                application.requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(application.getApplicationContext());
            }

            com.android.volley.RequestQueue queue = application.requestQueue;
            Intrinsics.checkNotNull(queue);
            queue.add(request);
        } else {
            // Blank query: offer recent searches followed by suggested ones
            String[] columns = new String[]{"_id", "suggestion", "type"};
            MatrixCursor cursor = new MatrixCursor(columns);
            // Ids continue from the history rows into the suggested rows. With two recent
            // searches, those get ids 0 and 1, and the first suggested query gets 2.
            int id = 0;

            for (Iterator iterator = this.activity.recentSearches.iterator(); iterator.hasNext(); ++id) {
                Object search = iterator.next();
                String[] row = new String[3];
                row[0] = Integer.toString(id);
                row[1] = (String) search;
                row[2] = "history";
                cursor.addRow(row);
            }

            String[] suggested = MainActivity.SUGGESTED_QUERIES;
            for (int index = 0; index < suggested.length; ++index, ++id) {
                String[] row = new String[3];
                row[0] = Integer.toString(id);
                row[1] = suggested[index];
                row[2] = "hot";
                cursor.addRow(row);
            }

            SearchView searchView = this.activity.searchView;
            Intrinsics.checkNotNull(searchView);
            searchView.setSuggestionsAdapter(new SearchSuggestionAdapter(this.activity, cursor));
        }

        // Returning false lets the SearchView carry out its default action as well.
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // The search is started first, whatever the state of the ads.
        MainActivity.startSearch(this.activity, query);
        MainActivity instance = BaseApplication.getMainActivity();
        // Ad logic runs only while the feature gate is off, once the ad slots exist (they are made
        // when the ads SDK has answered; before that there is no session ad).
        if (instance != null && instance.sessionAd != null && !FeatureGate.INSTANCE.isEnabled()) {
            instance.scrollCounter++;
            if (AppInfo.isDebugBuild) {
                instance.sessionAd.describeState();
            }

            // The first search always requests an interstitial load. From the second one on,
            // a load is requested only while no ad has loaded yet.
            if (instance.scrollCounter >= 2) {
                if (!instance.sessionAd.hasAdLoaded()) {
                    instance.sessionAd.loadAdsIfNeeded();
                }
            } else {
                instance.sessionAd.loadAdsIfNeeded();
            }
        }

        // Returning false here also leaves the SearchView's own submit handling in place.
        return false;
    }
}
