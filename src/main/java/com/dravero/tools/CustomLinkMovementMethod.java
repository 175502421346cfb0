/*
 * Opens link addresses itself when the finger lifts, rather than leaving that to the link span.
 * The touch point is mapped into the text layout, the character under it is found, and the first
 * URLSpan covering that character is sent as a VIEW intent through the stored context. Other
 * touches, and lifts that land off any link, go to LinkMovementMethod unchanged.
 */
package com.dravero.tools;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dravero.utils.Logs;

/**
 * Movement method for text with links: a tap on a link opens its address in the browser through
 * the given context (a link that no app can open is logged and ignored).
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {

    private final Context mContext;

    private CustomLinkMovementMethod(Context context) {
        mContext = context;
    }

    /**
     * Each call makes a new instance bound to the given context.
     */
    public static MovementMethod getInstance(Context context) {
        return new CustomLinkMovementMethod(context);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(widget, buffer, event);
        }
        // Turns view coordinates into layout coordinates by removing padding and adding scroll: a
        // tap at x 50 with 10 px of left padding and no scroll lands at 40.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
        if (links.length == 0) {
            return super.onTouchEvent(widget, buffer, event);
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(links[0].getURL()));
            // Starting an activity from a context that is not an Activity needs this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logs.writeError(e);
        }
        // The event is consumed even when no app could open the address.
        return true;
    }
}
