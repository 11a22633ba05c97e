// Stand-in for the sticker library (com.sticker), which no registry serves: the base of what
// StickerView draws. Its matrix places it in the view; a flip mirrors it about its own centre.
package com.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class Sticker {
    final Matrix matrix = new Matrix();
    boolean flipped;

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the sticker in its own space, 0..width x 0..height. */
    abstract void draw(Canvas canvas);
}
