/*
 * The two-argument constructor sets one line, marquee ellipsizing, endless repeats (-1) and the
 * selected state; the one-argument constructor passes null attributes to it.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that scrolls as a marquee without needing focus, for long paths.
 */
public class AutoScrollableTextView extends AppCompatTextView {

    public AutoScrollableTextView(Context context) {
        this(context, null);
    }

    public AutoScrollableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    @Override
    public boolean isFocused() {
        // Answering true at all times keeps the marquee running even while another view holds
        // focus.
        return true;
    }
}
