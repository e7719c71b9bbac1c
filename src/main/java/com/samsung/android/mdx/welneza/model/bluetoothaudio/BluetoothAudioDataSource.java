/*
 * Lists Bluetooth audio outputs as ItemInfo keys and acts on each of them: looking up its
 * AudioOutput, checking its connection, selecting it, enabling it and setting its volume. It also
 * extends CloseableDataSource and MediaEventSource.
 */
package com.samsung.android.mdx.welneza.model.bluetoothaudio;

import com.samsung.android.mdx.welneza.model.entity.AudioOutput;

import java.util.List;

import datasource.MediaEventSource;

import app.mediaui.ImageSource;
import app.mediaui.ItemInfo;

public interface BluetoothAudioDataSource extends datasource.CloseableDataSource, MediaEventSource {
    /**
     * MediaCastModel calls this with flag true and uses the result as a route icon only when it is
     * a ResourceImageData.
     */
    ImageSource createDevice(String address, String name, boolean flag);

    AudioOutput getOutput(ItemInfo itemInfo);

    List<ItemInfo> getOutputs();

    boolean isAddressSupported(String address);

    boolean isConnected(ItemInfo itemInfo);

    void selectDevice(ItemInfo itemInfo);

    void setEnabled(ItemInfo itemInfo, boolean enabled);

    void setVolume(ItemInfo itemInfo, int volume);
}
