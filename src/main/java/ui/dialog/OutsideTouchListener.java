/*
 * Treats the view's content child, shifted by the left and top of the given Rect, as the dialog's
 * touch area. A touch inside it returns false, so this listener does not consume it. For a touch
 * outside, performClick runs on the view before the dialog gets a copy of the event, and the
 * dialog's result is returned.
 */
package ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class OutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int insetLeft;
    public final int insetTop;
    public final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect rect) {
        this.dialog = dialog;
        this.insetLeft = rect.left;
        this.insetTop = rect.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        View contentView = view.findViewById(android.R.id.content);
        // Example: insetLeft 16, content left 0 and width 300 give left 16 and right 316.
        // RectF.contains accepts 16 <= x < 316, so x = 316 counts as outside. Top and bottom are
        // built the same way.
        int left = this.insetLeft + contentView.getLeft();
        int right = contentView.getWidth() + left;
        int insetTop = this.insetTop + contentView.getTop();
        int bottom = contentView.getHeight() + insetTop;
        if (new RectF(left, insetTop, right, bottom).contains(motionEvent.getX(), motionEvent.getY())) {
            return false;
        }
        // Touches outside the content are forwarded to the dialog, an ACTION_UP turned into ACTION_OUTSIDE
        MotionEvent clone = MotionEvent.obtain(motionEvent);
        if (motionEvent.getAction() == 1) {
            clone.setAction(4);
        }
        view.performClick();
        return this.dialog.onTouchEvent(clone);
    }
}
