/*
 * Reports a stub file's readiness, presence, version, path and whether it needs updating.
 */
package com.samsung.android.mdx.welneza.model.system.stubfilemanager;

public interface StubFileManager {
    String getFilePath();

    boolean isReady();
    boolean hasStubFile();
    boolean isUpdateRequired();
    String getVersion();

}
