/*
 * Abstract binding for an audio-output action row. It holds the three inflated child views and the
 * bound variables, and leaves every setter to a generated subclass. VolumeControlBindingImpl keeps
 * one as an included binding and pushes values into it through these setters during its
 * executeBindings.
 */
package app.welneza.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import app.mediaui.ItemInfo;
import app.mediaui.ObservableDevice;

import com.samsung.android.mdx.welneza.view.media.AudioOutputAdapter;
import com.samsung.android.mdx.welneza.view.widget.NoToggleCheckBox;

public abstract class AudioOutputActionBinding extends ViewDataBinding {
  public ItemInfo audioOutput;

  public boolean checked;

  public ObservableBoolean enabled;

  public ObservableBoolean earProtect;

  public ObservableDevice settings;

  public boolean muted;

  public boolean active;

  public AudioOutputAdapter.ItemListener listener;

  public final LinearLayout layoutAction;

  public final ImageView iconButton;

  public final NoToggleCheckBox checkBox;

  /**
   * The three views are final, so they stay fixed for the life of the binding. The base
   * constructor receives the binding component, the root view and the number of observed local
   * field slots.
   */
  public AudioOutputActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      final LinearLayout layoutAction, final ImageView iconButton, final NoToggleCheckBox checkBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutAction = layoutAction;
    this.iconButton = iconButton;
    this.checkBox = checkBox;
  }

  public abstract void setAudioOutputItem(ItemInfo item);

  public abstract void setChecked(ObservableBoolean isMuted);

  public abstract void setEnabled(ObservableBoolean enabled);

  public abstract void setEarProtectOn(boolean enable);

  public abstract void setListener(AudioOutputAdapter.ItemListener listener);

  public abstract void setItem(ObservableDevice item);
}
