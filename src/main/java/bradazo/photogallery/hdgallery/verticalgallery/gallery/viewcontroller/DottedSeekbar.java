/*
 * setDots and setDotsDrawable store their input and call invalidate, and onDraw paints the markers
 * over the normal bar, so both setters take effect on the next draw.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.viewcontroller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar that draws a marker at each of the given progress values, centred on the track.
 */
public class DottedSeekbar extends SeekBar {
    private int[] dots = new int[0];
    private Drawable dotsDrawable;

    public DottedSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDots(int[] dots) {
        this.dots = dots;
        invalidate();
    }

    public void setDotsDrawable(int res) {
        dotsDrawable = getContext().getDrawable(res);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no drawable nothing extra is drawn, and max <= 0 is skipped so the division below
        // never divides by zero.
        if (dotsDrawable == null || getMax() <= 0) {
            return;
        }
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        int w = dotsDrawable.getIntrinsicWidth() / 2, h = dotsDrawable.getIntrinsicHeight() / 2;
        int y = getHeight() / 2;
        for (int dot : dots) {
            // Integer position along the padded track, multiplied before dividing: track 400, max
            // 100 and dot 25 give paddingLeft + 100.
            int x = getPaddingLeft() + track * dot / getMax();
            dotsDrawable.setBounds(x - w, y - h, x + w, y + h);
            dotsDrawable.draw(canvas);
        }
    }
}
