package app.welneza.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for a row with a radio button, a title and a subtitle.
 */
public abstract class RadioRowBinding extends ViewDataBinding {

    /**
     * Assigned once by the constructor from views the subclass located; being final, they are
     * never replaced.
     */
    public final AppCompatRadioButton radioButton;
    public final AppCompatTextView subtitleView;
    public final AppCompatTextView titleView;

    /**
     * Keeps track of the subtitle string.
     */
    public String subtitle;
    /**
     * Keeps track of the title string.
     */
    public String title;

    /**
     * Constructor for RadioRowBinding.
     *
     * @param component Data binding component.
     * @param root Root view.
     * @param index Number of observed fields.
     * @param radioButton Radio button to display.
     * @param subtitleView Subtitle to display.
     * @param titleView Title to display.
     */
    public RadioRowBinding(Object component, View root, int index, AppCompatRadioButton radioButton,
    AppCompatTextView subtitleView, AppCompatTextView titleView) {
        // index is the observed-field count passed to ViewDataBinding; TitledRadioRowBinding
        // passes 0.
        super(component, root, index);
        this.radioButton = radioButton;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }
}
