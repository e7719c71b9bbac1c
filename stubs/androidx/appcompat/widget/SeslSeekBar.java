// Stand-in for Samsung's appcompat-fork seek bar (SeslSeekBar): the framework SeekBar with the fork's members the app calls.
package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class SeslSeekBar extends SeekBar {
    /** Progress from which the track counts as past the point (the fork draws it in a second colour); -1: none. */
    private int overlapPoint = -1;

    public SeslSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The fork's listener, handed the fork's seek bar. It is a framework listener too, so
     * setOnSeekBarChangeListener takes it, or null, as it is.
     */
    public interface OnSeekBarChangeListener extends SeekBar.OnSeekBarChangeListener {
        void onProgressChanged(SeslSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeslSeekBar seekBar);

        void onStopTrackingTouch(SeslSeekBar seekBar);

        @Override
        default void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            onProgressChanged((SeslSeekBar) seekBar, progress, fromUser);
        }

        @Override
        default void onStartTrackingTouch(SeekBar seekBar) {
            onStartTrackingTouch((SeslSeekBar) seekBar);
        }

        @Override
        default void onStopTrackingTouch(SeekBar seekBar) {
            onStopTrackingTouch((SeslSeekBar) seekBar);
        }
    }

    public void setOverlapPointForDualColor(int value) {
        if (overlapPoint != value) {
            overlapPoint = value;
            invalidate();
        }
    }

    /** The thumb's bounds within the track (an empty rect without a thumb). */
    public Rect getThumbBounds() {
        Drawable thumb = getThumb();
        return thumb != null ? thumb.getBounds() : new Rect();
    }
}
