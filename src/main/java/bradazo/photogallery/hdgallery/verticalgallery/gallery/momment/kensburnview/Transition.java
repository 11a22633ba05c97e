package bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.kensburnview;

import android.graphics.RectF;
import android.view.animation.Interpolator;

/**
 * One pan/zoom from a source rectangle to a destination rectangle of the drawable, over a duration.
 * Both rectangles have the viewport's aspect ratio, so every rectangle in between has it too.
 */
public class Transition {
    private final RectF mSrcRect;
    private final RectF mDstRect;
    private final long mDuration;
    private final Interpolator mInterpolator;
    private final RectF mCurrentRect = new RectF();

    public Transition(RectF srcRect, RectF dstRect, long duration, Interpolator interpolator) {
        mSrcRect = srcRect;
        mDstRect = dstRect;
        mDuration = duration;
        mInterpolator = interpolator;
    }

    public RectF getSourceRect() {
        return mSrcRect;
    }

    public RectF getDestinyRect() {
        return mDstRect;
    }

    public long getDuration() {
        return mDuration;
    }

    /** The rectangle shown after elapsedTime ms; the destination once the duration is over. */
    public RectF getInterpolatedRect(long elapsedTime) {
        float t = mInterpolator.getInterpolation(Math.min((float) elapsedTime / mDuration, 1f));
        mCurrentRect.set(mSrcRect.left + t * (mDstRect.left - mSrcRect.left),
                mSrcRect.top + t * (mDstRect.top - mSrcRect.top),
                mSrcRect.right + t * (mDstRect.right - mSrcRect.right),
                mSrcRect.bottom + t * (mDstRect.bottom - mSrcRect.bottom));
        return mCurrentRect;
    }
}
