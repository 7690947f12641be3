/*
 * Shows a list of locale entries in a dialog and reports picks through a static callback. The
 * factory must run first: it stores the entries, a context and the callback in static fields, and
 * builds a matching list of titles. onCreateView later reads those fields to build its adapter.
 * Because all of this state is static, creating a second dialog replaces what an earlier dialog
 * will read.
 */
package app.picker;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import io.freemusic.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class SelectLocaleDialog extends DialogFragment {
    public static final DialogFactory factory = new DialogFactory();
    public static Function1<? super ArrayList<LocaleEntry>, Unit> onSelected = null;
    public static Context appContext = null;
    public static List<LocaleEntry> localeItems = null;
    public static ArrayList<LocaleEntry> selectedItems = null;
    public static List<String> titles = null;

    public TitleDataAdapter adapter;
    public LinkedHashMap cache = new LinkedHashMap();
    public ListView listView;
    public View rootView;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ListView listView;
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        this.rootView = layoutInflater.inflate(R.layout.select_locale_dialog, viewGroup, false);
        // Window settings are applied here, before the returned view becomes the dialog's content,
        // because a window feature can't be requested once content is set.
        Window window = getDialog().getWindow();
        Intrinsics.checkNotNull(window);
        window.requestFeature(1);
        Window window2 = getDialog().getWindow();
        Intrinsics.checkNotNull(window2);
        window2.setSoftInputMode(2);
        View view = this.rootView;
        if (view != null) {
            listView = (ListView) view.findViewById(R.id.list_items);
        } else {
            listView = null;
        }
        this.listView = listView;
        if (listView != null) {
            listView.setOnItemClickListener(new DialogItemClickListener(this, 0));
        }
        Context context = appContext;
        TitleDataAdapter expandableSheet = null;
        // Without a stored context no adapter is built, so the list gets a null adapter and shows
        // no rows.
        if (context != null) {
            expandableSheet = new TitleDataAdapter(context, localeItems);
        }
        this.adapter = expandableSheet;
        ListView listView2 = this.listView;
        if (listView2 != null) {
            listView2.setAdapter(expandableSheet);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The cache is emptied along with the view, so a recreated view starts with an empty one.
        this.cache.clear();
    }

    public static final class DialogFactory {
        /**
         * The list is cast to ArrayList, so any other List implementation throws
         * ClassCastException. Titles keep the entries' order: entries A then B give titles A.title
         * then B.title.
         */
        public final SelectLocaleDialog create(List<LocaleEntry> list, Context context, Function1<? super ArrayList<LocaleEntry>, Unit> callback) {
            SelectLocaleDialog selectLocaleDialog = new SelectLocaleDialog();
            SelectLocaleDialog.appContext = context;
            SelectLocaleDialog.localeItems = list;
            SelectLocaleDialog.onSelected = callback;
            SelectLocaleDialog.titles = new ArrayList();
            Iterator it = ((ArrayList) list).iterator();
            while (it.hasNext()) {
                LocaleEntry localeEntry = (LocaleEntry) it.next();
                List<String> titleList = SelectLocaleDialog.titles;
                if (titleList != null) {
                    titleList.add(localeEntry.title);
                }
            }
            return selectLocaleDialog;
        }
    }
}
