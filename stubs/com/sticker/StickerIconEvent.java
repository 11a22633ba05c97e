// Stand-in for the sticker library (com.sticker): what a corner icon does with the touch on it.
package com.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {
    default void onActionMove(StickerView view, MotionEvent event) {
    }

    void onActionUp(StickerView view, MotionEvent event);
}
