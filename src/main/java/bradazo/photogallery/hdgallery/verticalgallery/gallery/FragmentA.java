/*
 * Fragment that shows R.layout.fragment_a and adds no state or behavior of its own.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class FragmentA extends Fragment {

    /**
     * Public no-argument constructor lets the fragment manager recreate the fragment by reflection
     * after a configuration change or process restore.
     */
    public FragmentA() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching the returned view to the fragment
        // manager, which adds it to container itself.
        return inflater.inflate(R.layout.fragment_a, container, false);
    }

}
