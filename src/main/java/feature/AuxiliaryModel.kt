package feature

import datasource.CloseableDataSource

/**
 * Feature gate for the optional Bluetooth audio cast (music share) models.
 */
interface AuxiliaryModel : CloseableDataSource {
    fun isSupported(): Boolean
}
