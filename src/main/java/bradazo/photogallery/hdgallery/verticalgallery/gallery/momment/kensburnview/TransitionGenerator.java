package bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.kensburnview;

import android.graphics.RectF;

/**
 * Produces transitions one after another. Each one starts at the previous destination rectangle,
 * so consecutive transitions join without a jump.
 */
public interface TransitionGenerator {
    /**
     * Generates a new transition from the current
     * rectangle to a destination rectangle.
     *
     * @param currentRect The last transition's destination rectangle. This is the source for a new
     *                    transition.
     * @param viewportRect The viewport into which the image will be drawn. This is necessary in
     *                     order to compute the correct destination rectangle.
     * @return The generated transition.
     */
    Transition generateNextTransition(RectF currentRect, RectF viewportRect);
}
