package bradazo.photogallery.hdgallery.verticalgallery.gallery.activities;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * The activity field must be set before this listener is registered; every layout pass reads its
 * window and toolbar.
 */
public class ToolbarInsetListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public TransferActivity activity;

    // Pads the toolbar down by the top of the visible window frame.
    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        activity.toolbar.setPadding(0, r.top, 0, 0);
    }
}
