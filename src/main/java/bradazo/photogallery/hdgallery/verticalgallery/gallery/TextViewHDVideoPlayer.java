/*
 * TextView that can load a typeface from the app's assets. The XML constructors read the
 * customFont attribute of the TextViewPlus styleable and pass it to the public
 * setCustomFont(Context, String). That method can also be called later to switch fonts. The
 * one-argument constructor skips the attribute and keeps the default typeface.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public class TextViewHDVideoPlayer extends TextView {
    public static final String TAG = "TextView";

    public TextViewHDVideoPlayer(Context context) {
        super(context);
    }

    public TextViewHDVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public TextViewHDVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context ctx, AttributeSet attrs) {
        TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
        String customfont = ta.getString(R.styleable.TextViewPlus_customFont);
        // The boolean result is ignored here, so a bad font name in XML only logs and leaves the
        // default typeface.
        setCustomFont(ctx, customfont);
        // The TypedArray must be recycled once read; the font name was already copied out as a
        // String.
        ta.recycle();
    }

    public boolean setCustomFont(Context ctx, String asset) {
        Typeface tf = null;
        try {
            tf = Typeface.createFromAsset(ctx.getAssets(), asset);
        } catch (Exception e) {
            Log.e(TAG, "Unable to load typeface: "+e.getMessage());
            return false;
        }

        setTypeface(tf);
        return true;
    }
}
