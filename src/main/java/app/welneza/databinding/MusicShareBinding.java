/*
 * Abstract base for the data binding of the music share layout. It holds the scroll view, title,
 * list and all-button views, plus the variable fields a concrete subclass fills through the six
 * abstract setters and reads while binding. Both inflate overloads inflate layout_music_share
 * without a parent.
 */
package app.welneza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.mdx.welneza.view.LayoutIds;
import com.samsung.android.mdx.welneza.view.media.MusicShareAdapter;

public abstract class MusicShareBinding extends ViewDataBinding {

    public final TextView allButton;
    public final NestedScrollView scrollView;
    public final RecyclerView listView;
    public final TextView titleView;
    /**
     * Current variable values. The concrete binding stores them in its setters and reads them in
     * executeBindings.
     */
    public ObservableBoolean mExpandedFlag;
    public MusicShareAdapter.ItemActionListener mListener;
    public ObservableField mTitleField;
    public ObservableBoolean mEnabledFlag;
    public ObservableBoolean mLoadingFlag;
    public ObservableField mListField;

    public abstract void setEnabledFlag(ObservableBoolean EnabledFlag);

    public abstract void setEnabled(ObservableBoolean ExpandedFlag);

    public abstract void setTitle(ObservableField TitleField);

    public abstract void setListener(MusicShareAdapter.ItemActionListener Listener);

    public abstract void setList(ObservableField ListField);

    public abstract void setLoading(ObservableBoolean LoadingFlag);

    public MusicShareBinding(Object bindingComponent, View root, int localFieldCount
        , NestedScrollView ScrollView
        , TextView TitleView
        , RecyclerView ListView
        , TextView AllButton
    ) {
        super(bindingComponent, root, localFieldCount);
        this.scrollView = ScrollView;
        this.titleView = TitleView;
        this.listView = ListView;
        this.allButton = AllButton;
    }

    /**
     * Uses a null binding component.
     */
    public static MusicShareBinding inflate(LayoutInflater inflater) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }


    public static MusicShareBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // With a null parent and attachToParent false, the inflated root is not added anywhere,
        // and the caller must attach it to a view tree.
        return (MusicShareBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_music_share
                , null, false, bindingComponent);
    }
}
