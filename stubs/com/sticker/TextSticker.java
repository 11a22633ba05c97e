// Stand-in for the sticker library (com.sticker): a text sticker. resizeText lays the text out at
// the max size and the sticker takes the laid-out size; colour (a top-to-bottom gradient when the
// two colours differ), outline, shadow, spacing and a background drawable apply when drawn.
package com.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextSticker extends Sticker {
    private final float density;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private Layout.Alignment align = Layout.Alignment.ALIGN_CENTER;
    private float maxTextSize = 20, strokeWidth, shadowRadius, shadowDx, shadowDy;
    private int startColor = Color.BLACK, endColor = Color.BLACK, borderColor, shadowColor;
    private Drawable background;
    private StaticLayout layout;
    private int pad, width, height;

    public TextSticker(Context context) {
        density = context.getResources().getDisplayMetrics().scaledDensity;
        resizeText();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public void setTextAlign(Layout.Alignment align) {
        this.align = align;
    }

    /** In sp. */
    public void setMaxTextSize(float size) {
        maxTextSize = size;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setLetterSpacing(float spacing) {
        paint.setLetterSpacing(spacing);
    }

    public void setShadowColor(int color) {
        shadowColor = color;
    }

    public void setTextNeonDefault(float radius, float dx, float dy, int color) {
        shadowRadius = radius;
        shadowDx = dx;
        shadowDy = dy;
        shadowColor = color;
    }

    public void setBorderTextColor(int color) {
        borderColor = color;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    /** The drawable fills the sticker behind the text; the colour is the one it was filled with. */
    public void setDrawable(Drawable drawable, int color) {
        background = drawable;
    }

    public void resizeText() {
        paint.setTextSize(maxTextSize * density);
        float w = 1;
        for (String line : text.split("\n", -1)) {
            w = Math.max(w, Layout.getDesiredWidth(line, paint));
        }
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, (int) Math.ceil(w))
                .setAlignment(align).build();
        pad = (int) Math.ceil(strokeWidth + shadowRadius + Math.max(Math.abs(shadowDx), Math.abs(shadowDy))) + 4;
        width = layout.getWidth() + 2 * pad;
        height = layout.getHeight() + 2 * pad;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    void draw(Canvas canvas) {
        if (background != null) {
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        }
        canvas.save();
        canvas.translate(pad, pad);
        paint.setShader(null);
        paint.clearShadowLayer();
        if (borderColor != 0 && strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(borderColor);
            layout.draw(canvas);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(startColor);
        if (startColor != endColor) {
            paint.setShader(new LinearGradient(0, 0, 0, layout.getHeight(), startColor, endColor, Shader.TileMode.CLAMP));
        }
        if (shadowRadius > 0) {
            paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
        layout.draw(canvas);
        canvas.restore();
    }
}
