/*
 * Builds and caches the app's service modules so that each is shared instead of built again. Each
 * getter first asks the shared repository for its slot. If the slot is empty, it builds the module
 * from other getters' results, stores it and returns it, so the first request pulls in the whole
 * chain of dependencies in call order. The shared system repository sits under most of these
 * graphs. Closing sets the observable closing flag and then closes the repository, and a
 * low-memory trim does that and then ends the process.
 */
package com.samsung.android.mdx.welneza

import android.content.ComponentCallbacks2.TRIM_MEMORY_BACKGROUND
import android.content.ComponentCallbacks2.TRIM_MEMORY_COMPLETE
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.samsung.android.mdx.welneza.common.kvstore.KvStores
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.SharedRepository
import com.samsung.android.mdx.welneza.model.audiopath.AudioOutputModel
import com.samsung.android.mdx.welneza.model.audiopath.MusicShareModel
import com.samsung.android.mdx.welneza.model.bluetootha2dp.BluetoothA2dpModel
import com.samsung.android.mdx.welneza.model.bluetoothaudio.BluetoothAudioModel
import com.samsung.android.mdx.welneza.model.bluetoothleassistant.BluetoothLeAssistantHelper
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothAudioController
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothCastController
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothCastModel
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothController
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothDeviceModel
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothEventModel
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothInfoSyncModel
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothModel
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothProfileModel
import com.samsung.android.mdx.welneza.model.disconnecteda2dp.DisconnectedA2dpModel
import com.samsung.android.mdx.welneza.model.mediacast.AudioMirroringModel
import com.samsung.android.mdx.welneza.model.mediacast.ChromeCastMediaModel
import com.samsung.android.mdx.welneza.model.mediacast.ChromeCastModel
import com.samsung.android.mdx.welneza.model.mediacast.MediaRouterManager
import com.samsung.android.mdx.welneza.model.mediacontroller.LocalMediaModel
import com.samsung.android.mdx.welneza.model.mediacontroller.SessionControllerManager
import com.samsung.android.mdx.welneza.model.mirroring.MirroringModel
import com.samsung.android.mdx.welneza.model.policyupdate.PolicyUpdateDefault
import com.samsung.android.mdx.welneza.model.showmybuds.BudsAlwaysModel
import com.samsung.android.mdx.welneza.model.system.SystemModel
import com.samsung.android.mdx.welneza.model.system.SystemRepository
import com.samsung.android.mdx.welneza.model.system.stubfilemanager.StubFileExternalStorage
import feature.AuxiliaryModelImpl
import testmode.SystemDeviceInfo

/**
 * This object creates and manages the service modules.
 *
 * Shared modules are kept in the [SharedRepository] and created on first request. The getters
 * are thread safe by using {@code synchronized}.
 *
 * Calling {@code Injection.closeSharedRepository} marks the object as closing and closes the
 * shared repository.
 */
internal object Injection {

  /**
   * The logger is made on first use, which may be the first trim or close event.
   */
  val log by lazy { WelnezaLogger("Injection") }

  /**
   * Every getter here locks the Injection object, and JVM monitors are reentrant, so a getter that
   * calls other getters on the same thread does not block on itself.
   */
  @Synchronized
  fun getSystemRepository(context: Context): SystemModel =
      getSharedRepository().getSystemDataSource()
          ?: SystemRepository(
              context, StubFileExternalStorage(), SystemDeviceInfo()
          ).also {
            // Storing the new instance before it is returned means every later getter reuses this
            // one SystemRepository.
            getSharedRepository().setSystemDataSource(it)
          }

  /**
   * Handles a memory trim event: logs at background level and terminates the process at
   * moderate or complete level.
   *
   * @param level the memory-related event that was raised, one of the TRIM_MEMORY_... constants.
   */
  fun onTrimMemory(level: Int) {
    // Levels with no branch here, such as the running-low or UI-hidden levels, do nothing.
    when (level) {
      // At the background level the event is only logged and the process keeps running.
      TRIM_MEMORY_BACKGROUND -> {
        log.error("trimMemory() w/$level > Clear graphic memory")
      }

      // This branch covers the moderate level and the complete level.
      TRIM_MEMORY_BACKGROUND + 20,                                           /** (=60) */
      TRIM_MEMORY_COMPLETE                                              /** level=80 */
      ,
      -> {
        log.error("trimMemory() w/$level > Terminate welneza")

        // The repository is closed first because nothing after killProcess runs in this process.
        closeSharedRepository()

        android.os.Process.killProcess(android.os.Process.myPid())
      }
    }
  }

  /**
   * Active LiveData observers get the true value from setValue before the modules are closed.
   * setValue must run on the main thread. Nothing in this object sets the flag back to false.
   */
  fun closeSharedRepository() {
    log.info("closeSharedRepository()")
    closing.value = true
    getSharedRepository().close()
  }

  /**
   * After a close, the next call starts a fresh, empty repository.
   */
  fun getSharedRepository() = SharedRepository.getOrCreateInstance()

  /**
   * The mutable flag stays private and is handed out read-only through isClosing.
   */
  private val closing = MutableLiveData(false)

  val isClosing: LiveData<Boolean> get() = closing

  /**
   * Builds a new BluetoothModel on every call without storing it. The device and event models are
   * new each time, while the profile model and system repository come from the shared slots.
   * getBluetoothModel caches the result, but getBluetoothAudioModel takes its own separate
   * instance.
   */
  fun createBluetoothModel(context: Context): BluetoothController {
    return BluetoothModel(
        context,
        getBluetoothProfileModel(context),
        BluetoothDeviceModel(getSystemRepository(context)),
        BluetoothEventModel(),
        getSystemRepository(context)
    )
  }

  /**
   * Each call returns a new, unstored profile model. getBluetoothProfileModel caches one, while
   * getDisconnectedA2dpModel uses a separate one.
   */
  fun createBluetoothProfileModel(context: Context): BluetoothAudioController {
    return BluetoothProfileModel(context, getSystemRepository(context))
  }

  // Audio controller
  @Synchronized
  fun getAudioMirroringModel(context: Context) =
      getSharedRepository().getMediaCastDataSource()
          ?: AudioMirroringModel(
              getSystemRepository(context),
              getMediaRouterManager(context),
              getBluetoothA2dpModel(context),
              getBluetoothAudioModel(context)
          ).also {
            // The mirroring model is kept in the media-cast slot of the repository.
            getSharedRepository().setMediaCastDataSource(
                it
            )
          }

  /**
   * On a first call with an empty repository, the A2DP model is built first. That build pulls in
   * the system repository, the profile model and the Bluetooth model. The later arguments then
   * find those slots filled.
   */
  @Synchronized
  fun getAudioOutputModel(context: Context) =
      getSharedRepository().getAudioOutputDataSource()
          ?: AudioOutputModel(
              context,
              getBluetoothA2dpModel(context),
              getBluetoothModel(context),
              getSystemRepository(context),
              getBluetoothProfileModel(context),
              getBluetoothCastModel(context),
              getBluetoothLeAssistantHelper(context)
          ).also {
            getSharedRepository().setAudioOutputDataSource(it)
          }

  /**
   * For example, a second call returns the stored A2DP model at once, and none of its dependencies
   * are touched.
   */
  @Synchronized
  fun getBluetoothA2dpModel(context: Context) =
      getSharedRepository().getBluetoothA2dpDataSource()
          ?: BluetoothA2dpModel(getSystemRepository(context), getBluetoothModel(context)).also {
            getSharedRepository().setBluetoothA2dpDataSource(it)
          }

  /**
   * When the feature is unsupported, null is returned and nothing is stored, so every later call
   * checks support again.
   */
  @Synchronized
  fun getBluetoothCastModel(context: Context): BluetoothCastController? =
      getSharedRepository().getBluetoothCastDataSource()
          ?: if (getAuxiliaryModel(context).isSupported()) {
            BluetoothCastModel(context, getBluetoothModel(context)).also {
              getSharedRepository().setBluetoothCastDataSource(it)
            }
          } else {
            null
          }

  // Bluetooth controller
  @Synchronized
  fun getBluetoothModel(context: Context) =
      getSharedRepository().getBluetoothDataSource() ?: createBluetoothModel(context).also {
        // The stored model is the one that all other getters here receive as their Bluetooth
        // model.
        getSharedRepository().setBluetoothDataSource(it)
      }

  @Synchronized
  fun getBluetoothInfoSyncModel(context: Context) =
      getSharedRepository().getBluetoothInfoSyncDataSource()
          ?: BluetoothInfoSyncModel(context).also {
            // The info-sync model depends only on the context, so building it never pulls in other
            // shared modules.
            getSharedRepository().setBluetoothInfoSyncDataSource(
                it
            )
          }

  @Synchronized
  fun getBluetoothLeAssistantHelper(context: Context) =
      getSharedRepository().getBluetoothLeBroadcastDataSource()
          ?: BluetoothLeAssistantHelper(
              context, getSystemRepository(context), getBluetoothModel(context)
          ).also {
            // The LE assistant helper is kept in the LE broadcast slot of the repository.
            getSharedRepository().setBluetoothLeBroadcastDataSource(it)
          }

  @Synchronized
  fun getBluetoothProfileModel(context: Context) =
      getSharedRepository().getBluetoothProfileDataSource() ?: createBluetoothProfileModel(context).also {
        // The profile model is cached here, so createBluetoothModel and this getter hand out the
        // same profile instance.
        getSharedRepository().setBluetoothProfileDataSource(it)
      }

  // Miscellaneous
  @Synchronized
  fun getBudsAlwaysModel(context: Context) =
      getSharedRepository().getBudsAlwaysDataSource()
          ?: BudsAlwaysModel(
              getBluetoothModel(context),
              getSystemRepository(context),
              getBluetoothInfoSyncModel(context)
          ).also {
            // Building this model may first create the Bluetooth, system and info-sync modules, in
            // that order.
            getSharedRepository().setBudsAlwaysDataSource(it)
          }

  @Synchronized
  fun getChromeCastModel(context: Context) =
      getSharedRepository().getChromeCastDataSource()
          ?: ChromeCastModel(
              getSystemRepository(context),
              getMediaRouterManager(context),
              getBluetoothA2dpModel(context),
              getBluetoothAudioModel(context)
          ).also {
            // The cast model takes the same four dependencies as the mirroring model, and both
            // receive the same shared instances.
            getSharedRepository().setChromeCastDataSource(
                it
            )
          }


  @Synchronized
  fun getChromeCastMediaModel(context: Context) =
      getSharedRepository().getChromecastMediaDataSource()
          ?: ChromeCastMediaModel(getSessionControllerManager(context)).also {
            // The session controller manager it wraps is shared with getLocalMediaModel.
            getSharedRepository().setChromecastMediaDataSource(it)
          }

  @Synchronized
  fun getDisconnectedA2dpModel(context: Context) =
      getSharedRepository().getDisconnectedA2dpDataSource()
          ?: DisconnectedA2dpModel(
              getBluetoothModel(context),
              getBluetoothA2dpModel(context),
              createBluetoothProfileModel(context),
              getSystemRepository(context)
          ).also {
            // Only the Bluetooth model, A2DP model and system repository are shared here. The
            // profile model is a new instance built just for this module.
            getSharedRepository().setDisconnectedA2dpDataSource(it)
          }

  // Feature support check
  @Synchronized
  fun getAuxiliaryModel(context: Context) =
      getSharedRepository().getFeatureDataSource() ?: AuxiliaryModelImpl(
          getSystemRepository(context)
      ).also {
        // The cached feature model decides, through isSupported, whether cast and music-share
        // modules can exist.
        getSharedRepository().setFeatureDataSource(it)
      }

  @Synchronized
  fun getBluetoothAudioModel(context: Context) =
      getSharedRepository().getBluetoothAudioDataSource()
          ?: BluetoothAudioModel(
              context,
              getBluetoothA2dpModel(context),
              getBluetoothProfileModel(context),
              getSystemRepository(context),
              createBluetoothModel(context),
              getBluetoothLeAssistantHelper(context)
          ).also {
            // Apart from the Bluetooth model, which is built new for it, every dependency comes
            // from a shared slot.
            getSharedRepository().setBluetoothAudioDataSource(it)
          }

  @Synchronized
  fun getLocalMediaModel(context: Context) =
      getSharedRepository().getLocalMediaDataSource()
          ?: LocalMediaModel(
              getSystemRepository(context),
              getPolicyUpdateModel(context),
              getSessionControllerManager(context)
          ).also {
            // Building this model can create the policy-update model before the session controller
            // manager, which then reuses it.
            getSharedRepository().setLocalMediaDataSource(it)
          }

  @Synchronized
  fun getMediaRouterManager(context: Context) =
      getSharedRepository().getMediaRouterDataSource()
          ?: MediaRouterManager(getSystemRepository(context)).also {
            // Mirroring, cast and audio-mirroring models all receive this one router manager.
            getSharedRepository().setMediaRouterDataSource(it)
          }

  @Synchronized
  fun getMirroringModel(context: Context) =
      getSharedRepository().getMirroringDataSource()
          ?: MirroringModel(getSystemRepository(context)).also {
            // Depends only on the system repository.
            getSharedRepository().setMirroringDataSource(it)
          }

  @Synchronized
  fun getMusicShareModel(context: Context) =
      getSharedRepository().getMusicShareDataSource()
          ?: getBluetoothCastModel(context)?.let {
            // When getBluetoothCastModel returns null, no music-share model is built or stored,
            // and this getter returns null.
            MusicShareModel(
                context, it, getBluetoothA2dpModel(context), getBluetoothInfoSyncModel(context)
            ).also {
              getSharedRepository().setMusicShareDataSource(it)
            }
          }

  @Synchronized
  fun getPolicyUpdateModel(context: Context) =
      getSharedRepository().getPolicyUpdateDataSource() ?: getSystemRepository(context).let {
        // The inner it names the new policy model. The file manager it gets comes from the shared
        // system repository.
        PolicyUpdateDefault(it, KvStores.getDefaultStore(), it.stubFileManager).also {
          getSharedRepository().setPolicyUpdateDataSource(it)
        }
      }

  @Synchronized
  fun getSessionControllerManager(context: Context) =
      getSharedRepository().getSessionControllerManager()
          ?: SessionControllerManager(
              getSystemRepository(context), getPolicyUpdateModel(context)
          ).also {
            // The manager is stored before it is returned, so the chromecast media model and the
            // local media model share it.
            getSharedRepository().setSessionControllerManager(it)
          }
}
