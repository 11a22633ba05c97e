/*
 * On each global layout, sets the HiddenActivity toolbar's top padding to the top edge of the
 * window's visible frame, so it sits below the status bar.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.activities;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

public class ToolbarPaddingListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public HiddenActivity activity;

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        activity.toolbar.setPadding(0, rect.top, 0, 0);
    }
}
