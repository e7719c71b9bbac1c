/*
 * Declares one lookup that returns the audio outputs for an integer type.
 */
package com.samsung.android.mdx.welneza.model.audiopath.outputlist;

import com.samsung.android.mdx.welneza.model.entity.AudioOutput;

import java.util.List;

public interface OutputListProvider {
    List<AudioOutput> getListByType(int type);
}
