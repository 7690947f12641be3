/*
 * Makes a view visible when run; the constructor fixes the visibility at 0, View.VISIBLE, and a
 * null view is ignored.
 */
package ui.visibility;

import android.view.View;

public final class VisibilityRunnable implements Runnable {

  public final View view;
  public final int visibility;

  public VisibilityRunnable(View view) {
    this.view = view;
    visibility = 0;
  }

  @Override
  public final void run() {
    View view = this.view;
    int visibility = this.visibility;
    if (view != null) {
      view.setVisibility(visibility);
    }

  }
}
