/*
 * Reads debug switches from marker files at the external storage root. Some methods only test
 * whether a file exists, and others return its text. The four paths are fixed at construction, and
 * init logs once whether each file exists. Each later call checks the disk again, so creating or
 * deleting a file takes effect without a new instance.
 */
package com.samsung.android.mdx.welneza.model.system.stubfilemanager

import android.os.Environment
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import java.io.File
import java.io.FileNotFoundException

class StubFileExternalStorage : StubFileManager {

    companion object {
        private val log by lazy { WelnezaLogger(StubFileExternalStorage::class.java.simpleName) }
    }
    /**
     * Resolved once at construction, and every File field below is built from it.
     */
    val externalDir = Environment.getExternalStorageDirectory()

    val stubFile = File(externalDir.absolutePath + "/qb-welneza-stub")
    val forceUpdateSingleFile = File(externalDir.absolutePath + "/qb-force-update-single")
    val forceUpdateMultiFile = File(externalDir.absolutePath + "/qb-force-update-multi")
    val alwaysCheckServerFile = File(externalDir.absolutePath + "/qb-always-check-server")

    init {
        log.info("${stubFile.name} : ${stubFile.exists()}")
        log.info("${forceUpdateSingleFile.name} : ${forceUpdateSingleFile.exists()}")
        log.info("${forceUpdateMultiFile.name} : ${forceUpdateMultiFile.exists()}")
        log.info("${alwaysCheckServerFile.name} : ${alwaysCheckServerFile.exists()}")
    }

    override fun isReady(): Boolean {
        return alwaysCheckServerFile.exists()
    }

    /**
     * Returns the text of the multi marker file, the same file whose existence isUpdateRequired
     * tests.
     */
    override fun getFilePath(): String {
        return readFile(forceUpdateMultiFile)
    }

    override fun hasStubFile(): Boolean {
        return forceUpdateSingleFile.exists()
    }

    /**
     * Text of the single marker file, the same file whose existence hasStubFile tests.
     */
    override fun getVersion(): String {
        return readFile(forceUpdateSingleFile)
    }
    override fun isUpdateRequired(): Boolean {
        return forceUpdateMultiFile.exists()
    }

    /**
     * Only FileNotFoundException is caught, so any other IOException propagates to the caller.
     */
    private fun readFile(file: File): String {
        var result = ""
        try {
            result = file.readText()
        } catch (e: FileNotFoundException) {
            // A missing file yields an empty string.
        }
        return result
    }
}
