/*
 * Fits the text on every layout pass. After the normal layout, it measures the text with a copy of
 * the view's paint at falling sizes. It keeps the first size whose wrapped height fits the content
 * area.
 */
package com.dravero.utils;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text size until the text fits its height, never above the maximum
 * size (its own size from the layout, unless setMaxTextSize sets another).
 */
public class AutoResizeTextView extends TextView {

    private static final float MIN_TEXT_SIZE = 8;

    /**
     * Starts as the size the view was built with. Every fit starts again from here, so text that
     * shrank can grow back when it gets shorter.
     */
    private float mMaxTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mMaxTextSize = getTextSize();
    }

    /** The largest size the text may take, in pixels. */
    public void setMaxTextSize(float maxTextSize) {
        mMaxTextSize = maxTextSize;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The content area, less the compound padding (which includes drawables) on each side.
        int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (width <= 0 || height <= 0 || getText().length() == 0) {
            return;
        }
        TextPaint paint = new TextPaint(getPaint());
        float size = mMaxTextSize;
        // Sizes fall in steps of 1 px. With a maximum of 20 and text that first fits at 17, it
        // tries 20, 19, 18 and 17. If nothing fits above 8, the loop ends at 8 without measuring
        // it.
        while (size > MIN_TEXT_SIZE) {
            paint.setTextSize(size);
            StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), true);
            if (layout.getHeight() <= height) {
                break;
            }
            size -= 1;
        }
        // setTextSize asks for a new layout, which runs this method again; skipping an unchanged
        // size ends that repeat.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
