/*
 * Lazily resolves a ViewModel from a store owner and hands it its data sources on first access.
 * The value getter asks storeProducer for the owner only when nothing is cached, gets the
 * ViewModel through a ViewModelProvider, then passes it to injectDependencies and caches it.
 * injectDependencies reads the isNewInstance flag so a ViewModel shared through one store is wired
 * once. It then picks a set of Injection models by the ViewModel's concrete type, each built from
 * the context that appContext returns.
 */
package com.samsung.android.mdx.welneza.service.utils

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

class ViewModelLazy<VM : ViewModel>(
    private val viewModelClass: KClass<VM>,
    private val storeProducer: () -> ViewModelStoreOwner,
    private val appContext: () -> Context
) : Lazy<VM> {
    /**
     * Stays null until the first read of value; isInitialized reports whether that read has
     * happened.
     */
    private var cachedViewModel: VM? = null

    override val value: VM
        get() {
            return cachedViewModel ?: run {
                // The owner is fetched here and not at construction, so the producer is called
                // only on the first read and never again once a ViewModel is cached.
                val store = storeProducer()
                // ViewModelProvider returns the instance already kept in the store for this class,
                // so two lazies over the same owner get the same object.
                ViewModelProvider(store)[viewModelClass.java].apply {
                    injectDependencies(this)
                    cachedViewModel = this
                }
            }
        }

    override fun isInitialized(): Boolean = cachedViewModel != null

    fun injectDependencies(viewModel: ViewModel) {
        // A BaseViewModel that no longer reports isNewInstance is returned untouched. Otherwise
        // the flag is flipped before the sources are set, so a second lazy over the same store
        // returns at this check.
        if (viewModel is BaseViewModel && !viewModel.isNewInstance) {
            return
        } else {
            (viewModel as? BaseViewModel)?.let { it.becomeExistingInstance() }
        }

        // The context is requested only when injection goes ahead; a ViewModel matching none of
        // the branches below gets no sources at all.
        val context = appContext()
        when (viewModel) {
            is MediaViewModel -> with(Injection) {
                viewModel.setTypeThreeSource(getLocalMediaModel(context))
                viewModel.setTypeFiveSource(getChromeCastMediaModel(context))
                viewModel.setSystemSource(getSystemRepository(context))
                viewModel.setPolicySource(getPolicyUpdateModel(context))
            }
            is MediaLayoutViewModel -> with(Injection) {
                viewModel.setTypeThreeSource(getLocalMediaModel(context))
                viewModel.setTypeFiveSource(getChromeCastMediaModel(context))
            }
            is AudioOutputViewModel -> with(Injection) {
                viewModel.setAudioPathDataSource(getAudioOutputModel(context))
                viewModel.setShowMyBudsDataSource(getBudsAlwaysModel(context))
                viewModel.setMusicShareDataSource(getMusicShareModel(context))
                viewModel.setDisconnectA2dpDataSource(getDisconnectedA2dpModel(context))
                viewModel.setChromecastDataSource(getChromeCastModel(context))
                viewModel.setCastDataSource(getMediaRouterManager(context))
                viewModel.setSecondaryCastDataSource(getAudioMirroringModel(context))
                viewModel.setBluetoothAudioDataSource(getBluetoothAudioModel(context))
                viewModel.setMirroringDataSource(getMirroringModel(context))
                viewModel.setSystemDataSource(getSystemRepository(context))
                viewModel.setBluetoothLeAssistantDataSource(getBluetoothLeAssistantHelper(context))
            }
            is AudioOutputLayoutViewModel -> with(Injection) {
                // The layout ViewModel is handed the session controller manager to observe before
                // any of its data sources are set.
                viewModel.observeSessionControllers(getSessionControllerManager(context))
                viewModel.setAudioPathDataSource(getAudioOutputModel(context))
                viewModel.setBluetoothDataSource(getBluetoothModel(context))
                viewModel.setBudsAlwaysDataSource(getBudsAlwaysModel(context))
                viewModel.setAudioDeviceDataSource(getMusicShareModel(context))
                viewModel.setDisconnectedA2dpDataSource(getDisconnectedA2dpModel(context))
                viewModel.setRemoteDataSource(getChromeCastModel(context))
                viewModel.setMediaCastDataSource(getAudioMirroringModel(context))
                viewModel.setBluetoothAudioDataSource(getBluetoothAudioModel(context))
                viewModel.setMirroringDataSource(getMirroringModel(context))
                viewModel.setBluetoothLeAssistantDataSource(getBluetoothLeAssistantHelper(context))
            }
            is MusicShareViewModel -> with(Injection) {
                viewModel.setMusicShareSource(getMusicShareModel(context))
                viewModel.setBluetoothSource(getBluetoothModel(context))
                viewModel.setAudioOutputSource(getAudioOutputModel(context))
                viewModel.setSystemSource(getSystemRepository(context))
            }
        }
    }
}
