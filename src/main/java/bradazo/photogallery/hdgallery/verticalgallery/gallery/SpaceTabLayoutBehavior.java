/*
 * CoordinatorLayout behavior that keeps a SpaceTabLayout above a Snackbar: the parent calls
 * layoutDependsOn to pick which sibling views to watch, then onDependentViewChanged each time one
 * of them moves or resizes.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

public class SpaceTabLayoutBehavior extends CoordinatorLayout.Behavior<SpaceTabLayout> {

	/**
	 * This two-argument signature is the one CoordinatorLayout calls when the behavior is named in
	 * a layout_behavior attribute.
	 */
	public SpaceTabLayoutBehavior(Context context, AttributeSet attrs) {

	}

	@Override
	public boolean layoutDependsOn(CoordinatorLayout parent, SpaceTabLayout child, View dependency) {
		return dependency instanceof Snackbar.SnackbarLayout;
	}

	@Override
	public boolean onDependentViewChanged(CoordinatorLayout parent, SpaceTabLayout child, View dependency) {
		// Example: a 100px Snackbar at translationY 100 (off screen) gives 0, so the tab stays
		// put; at 0 (fully shown) it gives -100, lifting the tab by the full height; min never
		// lets it move down.
		float translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
		child.setTranslationY(translationY);
		// True tells the parent that the child's position changed.
		return true;
	}

}
