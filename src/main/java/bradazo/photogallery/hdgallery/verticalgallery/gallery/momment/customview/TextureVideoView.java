/*
 * A caller loads a file with setDataSource, waits for onVideoPrepared, then calls play; stop
 * resets both the player and the prepared flag, so another setDataSource is needed. The player's
 * prepare, size and completion listeners are fixed in its initializer and report through
 * MediaPlayerListener. The Surface comes and goes with the TextureView's SurfaceTexture, and the
 * player is pointed at whichever Surface exists at that moment. updateTransform is reached from
 * prepare, video size, view size, texture size and scale type changes, and applies a center-crop
 * matrix once all the sizes are known.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.customview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * A TextureView that plays one video file with its own MediaPlayer. The player exists from the
 * start; an OnCompletionListener that a caller sets on it is kept, and runs after onVideoEnd.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public enum ScaleType {
        CENTER_CROP
    }

    public interface MediaPlayerListener {
        void onVideoPrepared();

        void onVideoEnd();
    }

    private MediaPlayerListener mListener;
    private MediaPlayer.OnCompletionListener mCompletionListener;
    private ScaleType mScaleType;
    private Surface mSurface;
    private boolean mPrepared;

    /**
     * Built in the field initializer, before the constructor body runs, so the player and its
     * listeners exist before any surface does.
     */
    private final MediaPlayer mMediaPlayer = new MediaPlayer() {
        {
            // super is needed here: the unqualified call would reach the override below and only
            // store the dispatcher in mCompletionListener, leaving the real player without a
            // completion listener.
            super.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mListener != null) {
                        mListener.onVideoEnd();
                    }
                    if (mCompletionListener != null) {
                        mCompletionListener.onCompletion(mp);
                    }
                }
            });
            setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Set before updateTransform, which reads the video size only once mPrepared
                    // is true.
                    mPrepared = true;
                    updateTransform();
                    if (mListener != null) {
                        mListener.onVideoPrepared();
                    }
                }
            });
            setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    updateTransform();
                }
            });
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener listener) {
            // A caller's listener is only stored; the dispatcher registered above calls it.
            mCompletionListener = listener;
        }
    };

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public MediaPlayer getMediaplayer() {
        return mMediaPlayer;
    }

    public void setListener(MediaPlayerListener listener) {
        mListener = listener;
    }

    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
        updateTransform();
    }

    /** Loads the file and prepares it in the background; onVideoPrepared follows. */
    public void setDataSource(String path) {
        mPrepared = false;
        // reset returns the player to idle, which a second setDataSource needs. mPrepared is
        // cleared first so play and updateTransform ignore the old video.
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(path);
            // mSurface is null until the texture is available; onSurfaceTextureAvailable hands the
            // new surface to the player then.
            mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("TextureVideoView", "setDataSource: " + path, e);
        }
    }

    public void play() {
        // Before preparation finishes this does nothing; it does not queue a start for later.
        if (mPrepared && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    public void stop() {
        // Afterwards the player is idle, so play does nothing until a new setDataSource has
        // prepared.
        mPrepared = false;
        mMediaPlayer.reset();
    }

    private void updateTransform() {
        int videoWidth = mPrepared ? mMediaPlayer.getVideoWidth() : 0;
        int videoHeight = mPrepared ? mMediaPlayer.getVideoHeight() : 0;
        // Nothing is applied until the scale type is CENTER_CROP, the video is prepared with a
        // known size and the view has been laid out; whichever of these events comes last applies
        // the matrix.
        if (mScaleType != ScaleType.CENTER_CROP || videoWidth == 0 || videoHeight == 0
                || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // the texture is stretched to the view; undo the stretch, then scale up to cover the view
        float scale = Math.max((float) getWidth() / videoWidth, (float) getHeight() / videoHeight);
        Matrix matrix = new Matrix();
        // Example: a 1080x1920 view and a 1920x1080 video give scale = max(0.5625, 1.778) = 1.778.
        // x is then scaled by 1920*1.778/1080 = 3.16 and y by 1080*1.778/1920 = 1.0 about the
        // center, so the height fits and the sides are cropped.
        matrix.setScale(videoWidth * scale / getWidth(), videoHeight * scale / getHeight(),
                getWidth() / 2f, getHeight() / 2f);
        setTransform(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTransform();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Setting the surface here also covers a player that got its data source before the view
        // was ready.
        mSurface = new Surface(surfaceTexture);
        mMediaPlayer.setSurface(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        updateTransform();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is detached first, so it has stopped using the surface before the surface is
        // released.
        mMediaPlayer.setSurface(null);
        mSurface.release();
        mSurface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
