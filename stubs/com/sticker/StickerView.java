// Stand-in for the sticker library (com.sticker), which no registry serves: a FrameLayout that draws
// its stickers over its children (the photo). The current sticker gets a frame and the corner icons; a touch
// picks the top sticker under the finger, drags it (kept on the view when constrained), runs a
// corner icon's event, or counts as a click / double tap; the listener hears each of these.
// Locked: no frame, no icons, no touch.
package com.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {
    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        default void onStickerNotClicked() {
        }
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private final int touchSlop;
    private OnStickerOperationListener listener;
    private Sticker current, lastClicked;
    private BitmapStickerIcon currentIcon;
    private boolean locked, constrained, moved;
    private float downX, downY, midX, midY, downDistance, downAngle;
    private long lastClickTime;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public Sticker getCurrentSticker() {
        return current;
    }

    /** Centred on the view, scaled down to fit it; becomes the current sticker. */
    public void addSticker(Sticker sticker) {
        if (getWidth() > 0 && getHeight() > 0) {
            float w = Math.max(1, sticker.getWidth()), h = Math.max(1, sticker.getHeight());
            float scale = Math.min(1f, Math.min(getWidth() / w, getHeight() / h));
            sticker.matrix.setScale(scale, scale);
            sticker.matrix.postTranslate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
        }
        stickers.add(sticker);
        current = sticker;
        if (listener != null) listener.onStickerAdded(sticker);
        invalidate();
    }

    void removeCurrentSticker() {
        Sticker sticker = current;
        stickers.remove(sticker);
        current = null;
        if (listener != null) listener.onStickerDeleted(sticker);
        invalidate();
    }

    void flipCurrentSticker() {
        current.flipped = !current.flipped;
        if (listener != null) listener.onStickerFlipped(current);
        invalidate();
    }

    void zoomAndRotateCurrentSticker(MotionEvent event) {
        float dx = event.getX() - midX, dy = event.getY() - midY;
        float scale = downDistance == 0 ? 1 : (float) Math.hypot(dx, dy) / downDistance;
        current.matrix.set(downMatrix);
        current.matrix.postScale(scale, scale, midX, midY);
        current.matrix.postRotate((float) Math.toDegrees(Math.atan2(dy, dx)) - downAngle, midX, midY);
    }

    void zoomFinished() {
        if (listener != null) listener.onStickerZoomFinished(current);
    }

    /** Left-top, right-top, left-bottom, right-bottom, then the centre, in view coordinates. */
    private float[] points(Sticker sticker) {
        float w = sticker.getWidth(), h = sticker.getHeight();
        float[] p = {0, 0, w, 0, 0, h, w, h, w / 2, h / 2};
        sticker.matrix.mapPoints(p);
        return p;
    }

    private boolean contains(Sticker sticker, float x, float y) {
        Matrix inverse = new Matrix();
        sticker.matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= sticker.getWidth() && p[1] <= sticker.getHeight();
    }

    private void placeIcons(float[] p) {
        for (BitmapStickerIcon icon : icons) {
            icon.x = p[2 * icon.corner];
            icon.y = p[2 * icon.corner + 1];
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.concat(sticker.matrix);
            if (sticker.flipped) canvas.scale(-1, 1, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
            sticker.draw(canvas);
            canvas.restore();
        }
        if (locked || current == null) return;
        float[] p = points(current);
        canvas.drawLines(new float[]{p[0], p[1], p[2], p[3], p[2], p[3], p[6], p[7],
                p[6], p[7], p[4], p[5], p[4], p[5], p[0], p[1]}, framePaint);
        placeIcons(p);
        for (BitmapStickerIcon icon : icons) icon.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentIcon = null;
                moved = false;
                downX = x;
                downY = y;
                if (current != null) {
                    placeIcons(points(current));
                    for (BitmapStickerIcon icon : icons) {
                        if (Math.hypot(x - icon.x, y - icon.y) <= icon.radius() + touchSlop) {
                            currentIcon = icon;
                            break;
                        }
                    }
                }
                if (currentIcon == null) {
                    current = null;
                    for (int i = stickers.size() - 1; i >= 0 && current == null; i--) {
                        if (contains(stickers.get(i), x, y)) current = stickers.get(i);
                    }
                    invalidate();
                    if (current == null) {
                        if (listener != null) listener.onStickerNotClicked();
                        return false;
                    }
                    if (listener != null) listener.onStickerTouchedDown(current);
                }
                downMatrix.set(current.matrix);
                float[] p = points(current);
                midX = p[8];
                midY = p[9];
                downDistance = (float) Math.hypot(x - midX, y - midY);
                downAngle = (float) Math.toDegrees(Math.atan2(y - midY, x - midX));
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current == null) return false;
                moved |= Math.hypot(x - downX, y - downY) > touchSlop;
                if (currentIcon != null) {
                    if (currentIcon.event != null) currentIcon.event.onActionMove(this, event);
                } else if (moved) {
                    current.matrix.set(downMatrix);
                    current.matrix.postTranslate(x - downX, y - downY);
                    if (constrained) {
                        float[] c = points(current);
                        current.matrix.postTranslate(Math.max(0, Math.min(getWidth(), c[8])) - c[8],
                                Math.max(0, Math.min(getHeight(), c[9])) - c[9]);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (current == null) return false;
                if (currentIcon != null) {
                    if (currentIcon.event != null) currentIcon.event.onActionUp(this, event);
                } else if (moved) {
                    if (listener != null) listener.onStickerDragFinished(current);
                } else {
                    if (listener != null) listener.onStickerClicked(current);
                    if (current == lastClicked && event.getEventTime() - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                        lastClicked = null;
                        if (listener != null) listener.onStickerDoubleTapped(current);
                    } else {
                        lastClicked = current;
                        lastClickTime = event.getEventTime();
                    }
                }
                currentIcon = null;
                invalidate();
                return true;
            default:
                return current != null;
        }
    }
}
