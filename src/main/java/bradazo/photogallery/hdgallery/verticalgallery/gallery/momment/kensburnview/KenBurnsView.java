/*
 * Each frame, run from a delayed post, measures the padded viewport, advances the current
 * Transition's elapsed time and maps its interpolated rectangle onto the viewport with
 * setRectToRect; that matrix is the whole effect. Transitions chain: the first starts from the
 * full drawable bounds and each later one from the previous destination rectangle, all supplied by
 * RandomTransitionGenerator. A new drawable or view size drops the current transition, so the next
 * frame starts over from the full drawable.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.kensburnview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.ImageView;

/**
 * An ImageView that pans and zooms its drawable through the image matrix (scale type MATRIX),
 * from one rectangle of the drawable to the next, one Transition after another, a frame every
 * FRAME_DELAY ms; pause() freezes it where it is and resume() goes on from there.
 */
public class KenBurnsView extends ImageView {

    public interface TransitionListener {
        void onTransitionStart(Transition transition);

        void onTransitionEnd(Transition transition);
    }

    // a timed repost rather than postOnAnimation, which under Robolectric runs frames back to back
    private static final long FRAME_DELAY = 16;
    private final TransitionGenerator mTransGen = new RandomTransitionGenerator();
    private final Matrix mMatrix = new Matrix();
    private final RectF mViewportRect = new RectF();
    private final RectF mDrawableRect = new RectF();
    private TransitionListener mTransitionListener;
    private Transition mCurrentTrans;
    /**
     * Milliseconds into mCurrentTrans, advanced by the measured gap between frames rather than by
     * FRAME_DELAY.
     */
    private long mElapsedTime;
    private long mLastFrameTime;
    private boolean mPaused;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            nextFrame();
        }
    };

    public KenBurnsView(Context context) {
        super(context);
    }

    public void setTransitionListener(TransitionListener transitionListener) {
        mTransitionListener = transitionListener;
    }

    public void pause() {
        mPaused = true;
        // Dropping the posted frame stops the loop; the elapsed time is kept for resume.
        removeCallbacks(mFrame);
    }

    public void resume() {
        mPaused = false;
        // Resetting the frame clock keeps the paused span out of mElapsedTime; otherwise the first
        // frame after resume would jump ahead by the whole pause.
        mLastFrameTime = SystemClock.uptimeMillis();
        scheduleFrame();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        restart();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        restart();
    }

    private void restart() {
        mCurrentTrans = null;
        scheduleFrame();
    }

    private void scheduleFrame() {
        if (!mPaused) {
            // Removing before posting leaves at most one pending frame, however many restarts or
            // resumes call this.
            removeCallbacks(mFrame);
            postDelayed(mFrame, FRAME_DELAY);
        }
    }

    private void nextFrame() {
        Drawable d = getDrawable();
        mViewportRect.set(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Returning here ends the loop without rescheduling, for example when there is no drawable
        // or the view is still 0 wide; a later setImageDrawable, size change or resume starts it
        // again.
        if (mPaused || d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0
                || mViewportRect.isEmpty()) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // A new transition starts on the first frame and on the frame after the previous one
        // reached its duration. Its elapsed time starts at 0, so the gap before that frame is not
        // counted.
        if (mCurrentTrans == null || mElapsedTime >= mCurrentTrans.getDuration()) {
            if (mCurrentTrans == null) {
                mDrawableRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            }
            mCurrentTrans = mTransGen.generateNextTransition(
                    mCurrentTrans == null ? mDrawableRect : mCurrentTrans.getDestinyRect(), mViewportRect);
            mElapsedTime = 0;
            if (mTransitionListener != null) {
                mTransitionListener.onTransitionStart(mCurrentTrans);
            }
        } else {
            // Example: frames at 1000 and 1017 ms add 17 to mElapsedTime.
            mElapsedTime += now - mLastFrameTime;
        }
        mLastFrameTime = now;
        Transition trans = mCurrentTrans;
        // FILL maps the rectangle exactly onto the viewport, so the rectangle's own aspect ratio
        // decides any stretching.
        mMatrix.setRectToRect(trans.getInterpolatedRect(mElapsedTime), mViewportRect, Matrix.ScaleToFit.FILL);
        setImageMatrix(mMatrix);
        // Scheduled before the end callback, so a listener that calls pause() there still stops
        // the loop.
        scheduleFrame();
        // Fires on the frame where the elapsed time reaches the duration; the next frame starts
        // the following transition.
        if (mElapsedTime >= trans.getDuration() && mTransitionListener != null) {
            mTransitionListener.onTransitionEnd(trans);
        }
    }
}
