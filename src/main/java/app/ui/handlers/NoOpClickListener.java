/*
 * A click listener that does nothing for any action code; the two shared instances differ only in
 * the code they store.
 */
package app.ui.handlers;

import android.view.View;

/** No-op click dispatcher for settings actions. */
public final class NoOpClickListener implements View.OnClickListener {

	public static final NoOpClickListener ZERO_ACTION_INSTANCE = new NoOpClickListener(0);
	public static final NoOpClickListener ONE_ACTION_INSTANCE = new NoOpClickListener(1);

	/**
	 * Stored, but it has no effect on what onClick does.
	 */
	public final int action;

	public NoOpClickListener(int action) {
		this.action = action;
	}

	@Override
	public final void onClick(View v) {
		// Both actions do nothing.
		switch (action) {
			case 0:
				break;
			default:
				break;
		}
	}
}
