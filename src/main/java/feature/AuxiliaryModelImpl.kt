package feature

import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothUtil
import com.samsung.android.mdx.welneza.model.system.SystemModel

/**
 * Music share is offered only where the platform supports Bluetooth audio sharing.
 */
class AuxiliaryModelImpl(systemDataSource: SystemModel) : AuxiliaryModel {
    override fun isSupported(): Boolean = BluetoothUtil.isAudioSharingSupported()
}
