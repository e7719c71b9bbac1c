package app.mediaui.generated.callback;

import androidx.appcompat.widget.SeslSeekBar;

import com.samsung.android.mdx.welneza.view.databinding.adapters.SeekBarBindingAdapters;

/** What the data-binding compiler generates for a bound seek-bar start of touch: hands it on with its source id. */
public final class OnStartTrackingTouch implements SeekBarBindingAdapters.SeekBarStartTouchListener {
    final Listener mListener;
    final int mSourceId;

    public OnStartTrackingTouch(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onStartTouch(SeslSeekBar callbackArg_0) {
        mListener._internalCallbackOnStartTrackingTouch(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnStartTrackingTouch(int sourceId, SeslSeekBar callbackArg_0);
    }
}
