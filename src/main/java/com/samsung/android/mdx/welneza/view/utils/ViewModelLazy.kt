/*
 * Supplies view models lazily: on first read the value is taken from a ViewModelProvider over the
 * producer's store, given its data sources from Injection, and cached for later reads. A
 * BaseViewModel carries a new-instance flag, so sources are injected only by the first lazy that
 * receives a freshly created instance, and a retained instance handed out again is returned as is.
 * The app context producer is called only when injection actually runs.
 */
package com.samsung.android.mdx.welneza.view.utils

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.viewmodel.AudioOutputLayoutViewModel
import com.samsung.android.mdx.welneza.viewmodel.AudioOutputViewModel
import com.samsung.android.mdx.welneza.viewmodel.BaseViewModel
import com.samsung.android.mdx.welneza.viewmodel.MediaLayoutViewModel
import com.samsung.android.mdx.welneza.viewmodel.MediaViewModel
import com.samsung.android.mdx.welneza.viewmodel.MusicShareViewModel
import kotlin.reflect.KClass

/**
 * Both producers are deferred to first access, so the owner's store only needs to be ready when
 * value is first read.
 */
class ViewModelLazy<VM : ViewModel>(private val viewModelClass: KClass<VM>,
                    private val storeProducer: () -> ViewModelStoreOwner,
                    private val appContextProducer: () -> Context) : Lazy<VM> {

    /**
     * Stays null until the first read, and isInitialized reports from it.
     */
    private var cachedValue: VM? = null

    override val value: VM
        get() = cachedValue ?: run {
            ViewModelProvider(storeProducer()).get(viewModelClass.java).also {
                injectDependencies(it)
                cachedValue = it
            }
        }

    override fun isInitialized() = cachedValue != null

    private fun injectDependencies(viewModel: ViewModel) {
        // The flag is flipped before injecting, so a second lazy over the same store sees an
        // existing instance and returns early. A view model that is not a BaseViewModel has no
        // such guard and is injected by every lazy that reads it.
        if (viewModel is BaseViewModel) {
            if (!viewModel.isNewInstance) {
                return
            } else {
                viewModel.becomeExistingInstance()
            }
        }

        val appContext = appContextProducer()

        // Branches are tested in order and only the first matching type is served, while any other
        // view model gets no sources.
        when (viewModel) {
            is MediaViewModel -> {
                // Media view models receive the local and cast media models, plus the system and
                // policy sources.
                viewModel.setTypeThreeSource(Injection.getLocalMediaModel(
                    appContext))
                viewModel.setTypeFiveSource(Injection.getChromeCastMediaModel(
                    appContext))
                viewModel.setSystemSource(Injection.getSystemRepository(
                    appContext))
                viewModel.setPolicySource(Injection.getPolicyUpdateModel(appContext))
            }
            is MediaLayoutViewModel -> {
                // The layout variant gets only the two media models.
                viewModel.setTypeThreeSource(Injection.getLocalMediaModel(
                    appContext))
                viewModel.setTypeFiveSource(Injection.getChromeCastMediaModel(
                    appContext))
            }
            is AudioOutputViewModel -> {
                viewModel.setAudioPathDataSource(Injection.getAudioOutputModel(
                    appContext))
                viewModel.setShowMyBudsDataSource(Injection.getBudsAlwaysModel(
                    appContext))
                viewModel.setMusicShareDataSource(Injection.getMusicShareModel(
                        appContext))
                viewModel.setDisconnectA2dpDataSource(Injection.getDisconnectedA2dpModel(
                        appContext))
                viewModel.setChromecastDataSource(Injection.getChromeCastModel(
                        appContext))
                viewModel.setSecondaryCastDataSource(Injection.getAudioMirroringModel(
                        appContext))
                viewModel.setCastDataSource(Injection.getMediaRouterManager(
                    appContext))
                viewModel.setBluetoothAudioDataSource(Injection.getBluetoothAudioModel(
                    appContext))
                viewModel.setMirroringDataSource(Injection.getMirroringModel(
                    appContext))
                viewModel.setSystemDataSource(Injection.getSystemRepository(appContext))
                viewModel.setBluetoothLeAssistantDataSource(Injection.getBluetoothLeAssistantHelper(appContext))
            }
            is AudioOutputLayoutViewModel -> {
                // Session controllers are observed before any data source is set.
                viewModel.observeSessionControllers(Injection.getSessionControllerManager(
                    appContext))
                viewModel.setAudioPathDataSource(Injection.getAudioOutputModel(
                    appContext))
                viewModel.setBluetoothDataSource(Injection.getBluetoothModel(
                    appContext))
                viewModel.setBudsAlwaysDataSource(Injection.getBudsAlwaysModel(
                    appContext))
                // Setter names and models do not line up one to one here: the audio device source
                // is the music share model, the media cast source is the audio mirroring model,
                // and the remote source is the cast model.
                viewModel.setAudioDeviceDataSource(Injection.getMusicShareModel(
                    appContext))
                viewModel.setDisconnectedA2dpDataSource(Injection.getDisconnectedA2dpModel(
                    appContext))
                viewModel.setMediaCastDataSource(Injection.getAudioMirroringModel(
                    appContext))
                viewModel.setRemoteDataSource(Injection.getChromeCastModel(
                    appContext))
                viewModel.setBluetoothAudioDataSource(Injection.getBluetoothAudioModel(
                    appContext))
                viewModel.setMirroringDataSource(Injection.getMirroringModel(
                    appContext))
                viewModel.setBluetoothLeAssistantDataSource(Injection.getBluetoothLeAssistantHelper(
                        appContext))
            }
            is MusicShareViewModel -> {
                // Music share screens get the music share, bluetooth, audio output and system
                // sources.
                viewModel.setMusicShareSource(Injection.getMusicShareModel(
                    appContext))
                viewModel.setBluetoothSource(Injection.getBluetoothModel(
                    appContext))
                viewModel.setAudioOutputSource(Injection.getAudioOutputModel(
                    appContext))
                viewModel.setSystemSource(Injection.getSystemRepository(
                    appContext))
            }
        }
    }
}
