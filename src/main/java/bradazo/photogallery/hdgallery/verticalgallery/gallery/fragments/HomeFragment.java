/*
 * Inflates the frag_home layout. Once the view exists, it runs setupContent, updateViews and
 * setListeners in that order.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.common.BaseFragment;

public class HomeFragment extends BaseFragment {

public HomeFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.frag_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupContent();
        updateViews();
        setListeners();
    }

    public void setListeners() {
    }

    public void setupContent() {
    }

    public void updateViews() {
    }
}
