package bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.kensburnview;

import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.Random;

/**
 * Default generator: each destination is a random crop of the drawable, with the viewport's aspect
 * ratio and 75% to 100% of the largest such crop. When currentRect is not the last destination
 * handed out (a new drawable, or a viewport of another shape), it is taken as the drawable's
 * bounds and the first pan starts from a random crop of them.
 */
public class RandomTransitionGenerator implements TransitionGenerator {
    public static final long DEFAULT_TRANSITION_DURATION = 6000;
    private static final float MIN_CROP_SCALE = 0.75f;

    private final Random mRandom = new Random();
    private final RectF mDrawableBounds = new RectF();
    private RectF mLastDstRect;

    @Override
    public Transition generateNextTransition(RectF currentRect, RectF viewportRect) {
        RectF srcRect;
        if (mLastDstRect != null && mLastDstRect.equals(currentRect)
                && MathUtils.isAspectRatioEqual(currentRect, viewportRect)) {
            srcRect = new RectF(currentRect);
        } else {
            mDrawableBounds.set(currentRect);
            srcRect = randomCrop(viewportRect);
        }
        mLastDstRect = randomCrop(viewportRect);
        return new Transition(srcRect, new RectF(mLastDstRect), DEFAULT_TRANSITION_DURATION,
                new AccelerateDecelerateInterpolator());
    }

    private RectF randomCrop(RectF viewportRect) {
        float ratio = viewportRect.width() / viewportRect.height();
        float w = mDrawableBounds.width();
        float h = mDrawableBounds.height();
        if (w / h > ratio) {
            w = h * ratio;
        } else {
            h = w / ratio;
        }
        float scale = MIN_CROP_SCALE + mRandom.nextFloat() * (1f - MIN_CROP_SCALE);
        w *= scale;
        h *= scale;
        float left = mDrawableBounds.left + mRandom.nextFloat() * (mDrawableBounds.width() - w);
        float top = mDrawableBounds.top + mRandom.nextFloat() * (mDrawableBounds.height() - h);
        return new RectF(left, top, left + w, top + h);
    }
}
