/*
 * Displays one Media item in an image view. newInstance attaches the Media through
 * BaseMediaFragment.setMedia, and onViewCreated finds the view and then has Glide load the media's
 * URI into it. The media's signature is passed to Glide so cache entries are keyed by it.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.Media;

public class GifFragment extends BaseMediaFragment {

    public ImageView ivImage;

    public GifFragment() {
    }

    @NonNull
    public static GifFragment newInstance(@NonNull Media media) {
        // Use this factory rather than the bare constructor, because updateViews reads media and
        // this is where it is attached.
        GifFragment f = new GifFragment();
        BaseMediaFragment.setMedia(f, media);
        return f;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_gif, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        updateViews();
        setListeners();
    }

    public void initViews(View view) {
        this.ivImage = view.findViewById(R.id.ivImage);
    }

    public void setListeners() {
    }

    public void updateViews() {
        // The RequestOptions given to apply override the earlier diskCacheStrategy(ALL), so
        // RESOURCE is the strategy in effect. The signature makes a changed item load fresh
        // instead of reusing an older cached result.
        Glide.with(getActivity()).load(this.media.getUri())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(new RequestOptions()
                        .signature(this.media.getSignature())
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerCrop()
                        .placeholder(R.color.grey_300)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(this.ivImage);
    }

}
