// Stand-in for the sticker library (com.sticker): an icon drawn at one corner of the current
// sticker (0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom) and the event a touch on it runs.
package com.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapStickerIcon {
    private final Drawable drawable;
    final int corner;
    StickerIconEvent event;
    float x, y;

    public BitmapStickerIcon(Drawable drawable, int corner) {
        this.drawable = drawable;
        this.corner = corner;
    }

    public void setIconEvent(StickerIconEvent event) {
        this.event = event;
    }

    float radius() {
        return Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()) / 2f;
    }

    void draw(Canvas canvas) {
        int r = (int) radius();
        drawable.setBounds((int) x - r, (int) y - r, (int) x + r, (int) y + r);
        drawable.draw(canvas);
    }
}
