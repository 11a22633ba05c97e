/*
 * setMedia serializes a Media to JSON with Gson into a fresh arguments Bundle and onCreate parses
 * it back, so subclasses can read media from onCreate onward, and setMedia must be called before
 * the fragment is attached.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.common.BaseFragment;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.Media;

/**
 * A viewer page for one Media, which travels in the arguments as JSON.
 */
public abstract class BaseMediaFragment extends BaseFragment {
    private static final String ARGS_MEDIA = "args_media";

    public Media media;

    public static void setMedia(BaseMediaFragment fragment, Media media) {
        Bundle args = new Bundle();
        args.putString(ARGS_MEDIA, new Gson().toJson(media));
        fragment.setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gson builds a new Media from the JSON, so this is a copy of what setMedia was given, not
        // the same object.
        media = new Gson().fromJson(getArguments().getString(ARGS_MEDIA), Media.class);
    }
}
