package app.mediaui.generated.callback;

import androidx.appcompat.widget.SeslSeekBar;

import com.samsung.android.mdx.welneza.view.databinding.adapters.SeekBarBindingAdapters;

/** What the data-binding compiler generates for a bound seek-bar end of touch: hands it on with its source id. */
public final class OnStopTrackingTouch implements SeekBarBindingAdapters.SeekBarStopTouchListener {
    final Listener mListener;
    final int mSourceId;

    public OnStopTrackingTouch(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onStopTouch(SeslSeekBar callbackArg_0) {
        mListener._internalCallbackOnStopTrackingTouch(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnStopTrackingTouch(int sourceId, SeslSeekBar callbackArg_0);
    }
}
