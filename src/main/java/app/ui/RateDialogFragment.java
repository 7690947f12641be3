/*
 * Rating prompt dialog. onCreateView inflates a title-less layout, binds the rating bar, rate
 * button and three tutorial images that the animation listeners later read and change, and wires
 * click handlers. rateApp stops future prompts, shows a hint and opens the app's store page before
 * dismissing. Cancelling the dialog runs ExecutionResetCancelListener against the main activity.
 * Both paths save settings through SettingsStore.saveAsync.
 */
package app.ui;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;

import app.constants.AppUtil;
import app.settings.SettingsStore;
import app.ui.handlers.ActivityClickHandler;
import app.ui.handlers.AppHolder;
import com.cydaria.BaseApplication;
import com.cydaria.components.options.Options;

import kotlin.jvm.internal.Intrinsics;
import io.freemusic.R;

import java.util.LinkedHashMap;

public final class RateDialogFragment extends DialogFragment {
    public static final int DEFAULT_VALUE = 0;
    public Button rateButton;
    public int dialogState;
    public RatingBar ratingBar;
    public ImageView touchImage;
    /**
     * Hidden on creation; TutorialAnimationListener later swaps its drawable.
     */
    public ImageView touchFinalImage;
    public ImageView fingerImage;

    public LinkedHashMap _$_findViewCache = new LinkedHashMap();

    /**
     * Works on the application context from AppHolder. It sets noRatePrompt and saves it before
     * opening the store page for this package, then dismisses.
     */
    public final void rateApp() {
        Context applicationContext = AppHolder.getInstance().getApplicationContext();
        Options.noRatePrompt = true;
        SettingsStore.saveAsync(applicationContext);
        ToastDialogs.instance.showPostedMessage(R.string.rate_hint, applicationContext);
        AppUtil appUtil = AppUtil.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(applicationContext, "context");
        String packageName = applicationContext.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "context.packageName");
        appUtil.openPlayStore(applicationContext, packageName);
        dismiss();
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // The main activity, not this fragment, is the context given to the reset listener, so the
        // counter change is saved through it.
        super.onCancel(dialog);
        BaseApplication.AnalyticsLogger appCompanion = BaseApplication.analytics;
        new ExecutionResetCancelListener(BaseApplication.getMainActivity()).onCancel(dialog);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.rate_view, viewGroup, false);
        Window window = getDialog().getWindow();
        Intrinsics.checkNotNull(window);
        // 1 is Window.FEATURE_NO_TITLE; requestFeature must come before content is added to the
        // window, so it is called here before the view is returned.
        window.requestFeature(1);
        view.findViewById(R.id.rateBarBase).setOnClickListener(new ClickHandler(this, 1));
        this.rateButton = (Button) view.findViewById(R.id.buttonRate);
        Button button = this.rateButton;
        if (button != null) {
            // -1 is opaque white as an ARGB int.
            button.setTextColor(-1);
        }
        Button button2 = this.rateButton;
        if (button2 != null) {
            button2.setOnClickListener(new ActivityClickHandler(this, 4));
        }
        this.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        this.touchImage = (ImageView) view.findViewById(R.id.touch);
        this.fingerImage = (ImageView) view.findViewById(R.id.fingerFinal);
        this.touchFinalImage = (ImageView) view.findViewById(R.id.touchFinal);
        ImageView imageView = this.touchFinalImage;
        if (imageView != null) {
            // 4 is View.INVISIBLE, so the image keeps its place in the layout.
            imageView.setVisibility(4);
        }
        // The tutorial animation's first step (a merged library runnable, kind 3, posted on the
        // rating bar) is not in this tree, so the dialog opens without the animation.
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this._$_findViewCache.clear();
    }
}
