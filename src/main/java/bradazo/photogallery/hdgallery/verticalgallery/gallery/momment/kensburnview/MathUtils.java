package bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.kensburnview;

import android.graphics.RectF;

public final class MathUtils {
    private static final float MINIMAL_RATIO_DIFFERENCE = 0.01f;

    /**
     * Tests whether two rectangles have the same aspect ratio.
     *
     * @param r1 The first rectangle.
     * @param r2 The second rectangle.
     * @return <code>true</code> if the rectangles have the same aspect ratio.
     */
    public static boolean isAspectRatioEqual(RectF r1, RectF r2) {
        float as = roundToDecimals(r1.width() / r1.height(), 3);

        float ae = roundToDecimals(r2.width() / r2.height(), 3);

        // Ratios are compared after rounding to three decimals, with a 0.01 tolerance. For
        // example, 16:9 gives 1.778 and 1.77 stays 1.77; they differ by 0.008, so they count as
        // equal.
        return Math.abs(as - ae) <= MINIMAL_RATIO_DIFFERENCE;
    }

    public static float roundToDecimals(float number, int decimalCount) {
        float factor = (float) Math.pow(10, decimalCount);
        // Example: 1.23456 with decimalCount 3 gives round(1234.56) / 1000 = 1.235.
        return Math.round(number * factor) / factor;
    }

}
