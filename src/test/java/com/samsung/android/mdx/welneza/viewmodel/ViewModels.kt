package com.samsung.android.mdx.welneza.viewmodel

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.samsung.android.mdx.welneza.Injection
import org.robolectric.RuntimeEnvironment

/**
 * The view models as the app's ViewModelLazy (view/utils, service/utils) makes them: taken from the
 * owner's store, and a new one wired from Injection. clear() ends them and closes the shared sources.
 */
class ViewModels {
    private val store = ViewModelStore()
    private val app get() = RuntimeEnvironment.getApplication()

    fun <T : BaseViewModel> get(type: Class<T>): T = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory()).get(type).also {
        if (!it.isNewInstance) return it
        it.becomeExistingInstance()
        with(Injection) {
            when (it) {
                is MediaViewModel -> {
                    it.setTypeThreeSource(getLocalMediaModel(app))
                    it.setTypeFiveSource(getChromeCastMediaModel(app))
                    it.setSystemSource(getSystemRepository(app))
                    it.setPolicySource(getPolicyUpdateModel(app))
                }
                is MediaLayoutViewModel -> {
                    it.setTypeThreeSource(getLocalMediaModel(app))
                    it.setTypeFiveSource(getChromeCastMediaModel(app))
                }
                is AudioOutputViewModel -> {
                    it.setAudioPathDataSource(getAudioOutputModel(app))
                    it.setShowMyBudsDataSource(getBudsAlwaysModel(app))
                    it.setMusicShareDataSource(getMusicShareModel(app))
                    it.setDisconnectA2dpDataSource(getDisconnectedA2dpModel(app))
                    it.setChromecastDataSource(getChromeCastModel(app))
                    it.setCastDataSource(getMediaRouterManager(app))
                    it.setSecondaryCastDataSource(getAudioMirroringModel(app))
                    it.setBluetoothAudioDataSource(getBluetoothAudioModel(app))
                    it.setMirroringDataSource(getMirroringModel(app))
                    it.setSystemDataSource(getSystemRepository(app))
                    it.setBluetoothLeAssistantDataSource(getBluetoothLeAssistantHelper(app))
                }
                is AudioOutputLayoutViewModel -> {
                    it.observeSessionControllers(getSessionControllerManager(app))
                    it.setAudioPathDataSource(getAudioOutputModel(app))
                    it.setBluetoothDataSource(getBluetoothModel(app))
                    it.setBudsAlwaysDataSource(getBudsAlwaysModel(app))
                    it.setAudioDeviceDataSource(getMusicShareModel(app))
                    it.setDisconnectedA2dpDataSource(getDisconnectedA2dpModel(app))
                    it.setRemoteDataSource(getChromeCastModel(app))
                    it.setMediaCastDataSource(getAudioMirroringModel(app))
                    it.setBluetoothAudioDataSource(getBluetoothAudioModel(app))
                    it.setMirroringDataSource(getMirroringModel(app))
                    it.setBluetoothLeAssistantDataSource(getBluetoothLeAssistantHelper(app))
                }
                is MusicShareViewModel -> {
                    it.setMusicShareSource(getMusicShareModel(app))
                    it.setBluetoothSource(getBluetoothModel(app))
                    it.setAudioOutputSource(getAudioOutputModel(app))
                    it.setSystemSource(getSystemRepository(app))
                }
            }
        }
    }

    fun clear() {
        store.clear()
        Injection.getSharedRepository().close()
    }
}
