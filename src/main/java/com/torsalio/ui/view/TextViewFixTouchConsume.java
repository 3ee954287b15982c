/*
 * Lets clickable spans in a TextView react to taps while other touches fall through to the parent.
 * onTouchEvent clears linkHit and lets the normal TextView handling run, which passes the event to
 * the movement method when one is set and the text is spannable. It then returns only linkHit.
 * LocalLinkMovementMethod sets linkHit when the touch lands on a ClickableSpan, so the view
 * reports a touch as used only over a link. linkHit can become true only when this movement method
 * is set, for example from getInstance_2.
 */
package com.torsalio.ui.view;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView whose links are clickable while a touch elsewhere in the text is not consumed, so the
 * list row around it still gets its click and long press.
 */
public class TextViewFixTouchConsume extends TextView {

    private boolean linkHit;

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset for each event so that a link hit from an earlier event does not make this one
        // count as used.
        linkHit = false;
        super.onTouchEvent(event);
        return linkHit;
    }

    /**
     * Opens a link span under the finger and marks the touch as used only then.
     */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        /**
         * One shared instance, created lazily on the first getInstance_2 call.
         */
        private static LocalLinkMovementMethod instance;

        public static LocalLinkMovementMethod getInstance_2() {
            if (instance == null) {
                instance = new LocalLinkMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                // Converts the touch point into layout coordinates by removing padding and adding
                // scroll; a touch at x=50 with 10 px padding and no scroll maps to x=40.
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                Layout layout = widget.getLayout();
                if (layout == null) {
                    return false;
                }
                // Finds the line at y, then the character offset nearest x on that line; a
                // zero-width range at that offset returns the spans covering it.
                int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
                if (links.length > 0) {
                    // Up fires the first span's click, while down only highlights the span by
                    // selecting its text range.
                    if (action == MotionEvent.ACTION_UP) {
                        links[0].onClick(widget);
                    } else {
                        Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
                    }
                    if (widget instanceof TextViewFixTouchConsume) {
                        ((TextViewFixTouchConsume) widget).linkHit = true;
                    }
                    return true;
                }
                // Off a link the highlight is cleared, and false tells TextView the touch was not
                // used.
                Selection.removeSelection(buffer);
                return false;
            }
            // Moves and other actions go to the platform's scroll handling for the text.
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }
}
