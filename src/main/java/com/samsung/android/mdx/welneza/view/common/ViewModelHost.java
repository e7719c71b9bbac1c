package com.samsung.android.mdx.welneza.view.common;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.samsung.android.mdx.welneza.Injection;
import com.samsung.android.mdx.welneza.viewmodel.AudioOutputLayoutViewModel;
import com.samsung.android.mdx.welneza.viewmodel.AudioOutputViewModel;
import com.samsung.android.mdx.welneza.viewmodel.MediaLayoutViewModel;
import com.samsung.android.mdx.welneza.viewmodel.MediaViewModel;
import com.samsung.android.mdx.welneza.viewmodel.MusicShareViewModel;

/**
 * Supplies the view model provider and the application context. The obtainers below use the
 * context to fetch every data source from Injection.
 */
public interface ViewModelHost {
    ViewModelProvider getViewModelProvider();

    Context getAppContext();

    MusicShareViewModel getMusicShareViewModel();

    MediaViewModel getMediaViewModel();

    AudioOutputLayoutViewModel getAudioOutputLayoutViewModel();

    AudioOutputViewModel getAudioOutputViewModel();

    MediaLayoutViewModel getMediaLayoutViewModel();

    /**
     * Each obtainer takes the view model from the host's provider and wires its sources only when
     * isNewInstance() is true. becomeExistingInstance() is always called before the setters. A
     * view model the provider already held is returned as is, with the sources it got first.
     */
    abstract class ViewModelObtainers {
        public static MusicShareViewModel obtainMusicShareViewModel(ViewModelHost host) {
            var viewModel = host.getViewModelProvider().get(MusicShareViewModel.class);
            // overwrite is either the view model itself or null, so this test equals checking
            // isNewInstance() directly.
            var overwrite = viewModel.isNewInstance() ? viewModel : null;
            if (overwrite != null) {
                viewModel.becomeExistingInstance();
                var injection = Injection.INSTANCE;
                viewModel.setMusicShareSource(injection.getMusicShareModel(host.getAppContext()));
                viewModel.setBluetoothSource(injection.getBluetoothModel(host.getAppContext()));
                viewModel.setAudioOutputSource(injection.getAudioOutputModel(host.getAppContext()));
                viewModel.setSystemSource(injection.getSystemRepository(host.getAppContext()));
            }
            // Returned whether or not it was wired in this call.
            return viewModel;
        }

        public static MediaViewModel obtainMediaViewModel(ViewModelHost host) {
            var viewModel = host.getViewModelProvider().get(MediaViewModel.class);
            var overwrite = viewModel.isNewInstance() ? viewModel : null;
            if (overwrite != null) {
                viewModel.becomeExistingInstance();
                var injection = Injection.INSTANCE;
                // Gets the local and cast media models as its type-three and type-five sources,
                // along with the system and policy sources.
                viewModel.setTypeThreeSource(injection.getLocalMediaModel(host.getAppContext()));
                viewModel.setTypeFiveSource(injection.getChromeCastMediaModel(host.getAppContext()));
                viewModel.setSystemSource(injection.getSystemRepository(host.getAppContext()));
                viewModel.setPolicySource(injection.getPolicyUpdateModel(host.getAppContext()));
            }
            return viewModel;
        }

        public static AudioOutputLayoutViewModel obtainAudioOutputLayoutViewModel(ViewModelHost host) {
            var viewModel = host.getViewModelProvider().get(AudioOutputLayoutViewModel.class);
            var overwrite = viewModel.isNewInstance() ? viewModel : null;
            if (overwrite != null) {
                viewModel.becomeExistingInstance();
                var injection = Injection.INSTANCE;
                // Unlike the plain setters, session controllers are passed to an observe call. The
                // audio device source is taken from the music share model.
                viewModel.observeSessionControllers(injection.getSessionControllerManager(host.getAppContext()));
                viewModel.setAudioPathDataSource(injection.getAudioOutputModel(host.getAppContext()));
                viewModel.setBluetoothDataSource(injection.getBluetoothModel(host.getAppContext()));
                viewModel.setBudsAlwaysDataSource(injection.getBudsAlwaysModel(host.getAppContext()));
                viewModel.setAudioDeviceDataSource(injection.getMusicShareModel(host.getAppContext()));
                viewModel.setDisconnectedA2dpDataSource(injection.getDisconnectedA2dpModel(host.getAppContext()));
                viewModel.setMediaCastDataSource(injection.getAudioMirroringModel(host.getAppContext()));
                viewModel.setRemoteDataSource(injection.getChromeCastModel(host.getAppContext()));
                viewModel.setBluetoothAudioDataSource(injection.getBluetoothAudioModel(host.getAppContext()));
                viewModel.setMirroringDataSource(injection.getMirroringModel(host.getAppContext()));
                viewModel.setBluetoothLeAssistantDataSource(injection.getBluetoothLeAssistantHelper(host.getAppContext()));
            }
            return viewModel;
        }

        public static AudioOutputViewModel obtainAudioOutputViewModel(ViewModelHost host) {
            var viewModel = host.getViewModelProvider().get(AudioOutputViewModel.class);
            var overwrite = viewModel.isNewInstance() ? viewModel : null;
            if (overwrite != null) {
                viewModel.becomeExistingInstance();
                var injection = Injection.INSTANCE;
                // Wires the same models as the layout view model, except session controllers, and
                // adds the system repository.
                viewModel.setAudioPathDataSource(injection.getAudioOutputModel(host.getAppContext()));
                viewModel.setShowMyBudsDataSource(injection.getBudsAlwaysModel(host.getAppContext()));
                viewModel.setMusicShareDataSource(injection.getMusicShareModel(host.getAppContext()));
                viewModel.setDisconnectA2dpDataSource(injection.getDisconnectedA2dpModel(host.getAppContext()));
                viewModel.setChromecastDataSource(injection.getChromeCastModel(host.getAppContext()));
                viewModel.setSecondaryCastDataSource(injection.getAudioMirroringModel(host.getAppContext()));
                viewModel.setCastDataSource(injection.getMediaRouterManager(host.getAppContext()));
                viewModel.setBluetoothAudioDataSource(injection.getBluetoothAudioModel(host.getAppContext()));
                viewModel.setMirroringDataSource(injection.getMirroringModel(host.getAppContext()));
                viewModel.setSystemDataSource(injection.getSystemRepository(host.getAppContext()));
                viewModel.setBluetoothLeAssistantDataSource(injection.getBluetoothLeAssistantHelper(host.getAppContext()));
            }
            return viewModel;
        }

        public static MediaLayoutViewModel obtainMediaLayoutViewModel(ViewModelHost host) {
            var viewModel = host.getViewModelProvider().get(MediaLayoutViewModel.class);
            var overwrite = viewModel.isNewInstance() ? viewModel : null;
            if (overwrite != null) {
                viewModel.becomeExistingInstance();
                var injection = Injection.INSTANCE;
                viewModel.setTypeThreeSource(injection.getLocalMediaModel(host.getAppContext()));
                viewModel.setTypeFiveSource(injection.getChromeCastMediaModel(host.getAppContext()));
            }
            return viewModel;
        }
    }
}
