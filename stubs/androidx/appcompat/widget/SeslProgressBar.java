// Stand-in for Samsung's appcompat-fork progress bar (SeslProgressBar): the framework ProgressBar, which the layouts inflate.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SeslProgressBar extends ProgressBar {
    public SeslProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
