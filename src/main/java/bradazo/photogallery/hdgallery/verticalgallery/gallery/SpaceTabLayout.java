package bradazo.photogallery.hdgallery.verticalgallery.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The tab bar that SpaceTabLayoutBehavior lifts above a snackbar.
 */
public class SpaceTabLayout extends View {

    public SpaceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
