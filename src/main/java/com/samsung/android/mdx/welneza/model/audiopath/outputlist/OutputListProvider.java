package com.samsung.android.mdx.welneza.model.audiopath.outputlist;

import java.util.List;

public interface OutputListProvider {
    List getListByType(int type);
}
