/*
 * Abstract base for the data binding of the audio output layout. It holds the bound views and the
 * variable fields that a concrete subclass fills and reads. Both inflate overloads end in
 * inflateInternal with the layout_audio_output id and cast the result to this type.
 */
package app.welneza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.mdx.welneza.view.LayoutIds;
import com.samsung.android.mdx.welneza.view.media.AudioOutputLayout;

public abstract class AudioOutputBinding extends ViewDataBinding {

    public final AudioOutputLayout audioOutputLayout;
    public final View itemLayout;
    public final Toolbar toolbar;
    public boolean mSelected;
    public app.mediaui.MediaItem mProfile;
    public ObservableField mTitleField;

    /**
     * Implemented by the concrete binding, which stores the field and schedules a rebind.
     */
    public abstract void setTitleField(ObservableField TitleField);

    public AudioOutputBinding(Object bindingComponent, View root, int localFieldCount
        , AudioOutputLayout AudioOutputLayout
        , View ItemLayout
        , Toolbar Toolbar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.audioOutputLayout = AudioOutputLayout;
        this.itemLayout = ItemLayout;
        this.toolbar = Toolbar;
    }

    public static AudioOutputBinding inflate(LayoutInflater inflater
            , ViewGroup parent, boolean attachToParent) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        // Uses a null binding component.
        return inflate(inflater, parent, attachToParent, null);
    }


    public static AudioOutputBinding inflate(LayoutInflater inflater
            , ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        // The cast holds only if the binding registered for layout_audio_output extends this
        // class.
        return (AudioOutputBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_audio_output
                , parent, attachToParent, bindingComponent);
    }
}
