package app.mediaui.generated.callback;

import androidx.appcompat.widget.SeslSeekBar;

import com.samsung.android.mdx.welneza.view.databinding.adapters.SeekBarBindingAdapters;

/** What the data-binding compiler generates for a bound seek-bar progress change: hands it on with its source id. */
public final class OnProgressChanged implements SeekBarBindingAdapters.SeekBarProgressListener {
    final Listener mListener;
    final int mSourceId;

    public OnProgressChanged(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onProgressChange(SeslSeekBar callbackArg_0, int callbackArg_1, boolean callbackArg_2) {
        mListener._internalCallbackOnProgressChanged(mSourceId, callbackArg_0, callbackArg_1, callbackArg_2);
    }

    public interface Listener {
        void _internalCallbackOnProgressChanged(int sourceId, SeslSeekBar callbackArg_0, int callbackArg_1, boolean callbackArg_2);
    }
}
