/*
 * Holds the observable state of one media item for data binding. Most setters, and all the
 * companion's update extensions, skip unchanged values and otherwise call notifyPropertyChanged
 * with the matching BR id, so bound views refresh only on real changes. Constructor fields are
 * plain vars: assigning them directly sends no notification, so changes that should reach views go
 * through the update extensions. The locked flag freezes position and mediaState until it is
 * cleared. A change to flags re-announces all six derived booleans together.
 */
package app.mediaui

import android.media.session.PlaybackState
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import app.ids.BR
import com.samsung.android.mdx.welneza.common.color.ColorScheme

/**
 * The generated data-class equality covers only constructor fields, so two items that differ only
 * in body properties such as position or flags still compare equal.
 */
data class MediaItem(
    val id: String,
    var deviceName: TextSource? = null,
    var deviceIcon: ImageSource? = null,
    var cpDisplayName: TextSource? = null,
    var cpPackageName: String? = null,
    var cpIcon: ImageSource? = null,
    var playbackState: Int = 0,
    var contentTitle: TextSource? = null,
    var artist: String? = null,
    var inProgress: Boolean = false
) : BaseObservable() {
    /**
     * focused and subtitle have plain setters, so changing them sends no change notification.
     */
    var focused: Boolean = false
    var subtitle: String? = null
    /** The media's length in ms and its URI, from the session's metadata; -1 while unknown. */
    var duration: Int = -1
    var mediaUri: String = ""
    var colorScheme: ColorScheme? = null
        set(newValue) {
            // The comparison uses equals, so assigning an equal scheme sends no notification.
            if (field == newValue) return
            field = newValue
            notifyPropertyChanged(BR.colorScheme)
        }
    var themeColorScheme: ColorScheme? = null
        set(newValue) {
            if (field == newValue) return
            field = newValue
            notifyPropertyChanged(BR.themeColorScheme)
        }
    var icon: ImageSource? = null
        set(newValue) {
            if (field == newValue) return
            field = newValue
            notifyPropertyChanged(BR.icon)
        }
    var primaryAction: MediaCustomAction? = null
        set(newValue) {
            if (field == newValue) return
            field = newValue
            notifyPropertyChanged(BR.primaryAction)
        }
    var secondaryAction: MediaCustomAction? = null
        set(newValue) {
            if (field == newValue) return
            field = newValue
            notifyPropertyChanged(BR.secondaryAction)
        }
    var uiState: Int = 0
        set(newValue) {
            if (field == newValue) return
            field = newValue
            notifyPropertyChanged(BR.uiState)
        }
    /**
     * currentPosition starts at -1, unlike position, which starts at 0. It is also not gated by
     * locked.
     */
    var currentPosition: Int = -1
        set(newValue) {
            if (field == newValue) return
            field = newValue
            notifyPropertyChanged(BR.currentPosition)
        }
    // Updates are ignored while the item is locked.
    var mediaState: Int = 0
        set(newValue) {
            if (field == newValue) return
            // The equality check runs first, but a locked item drops even a changed value, and
            // clearing locked later does not restore the dropped value.
            if (locked) return
            field = newValue
            notifyPropertyChanged(BR.mediaState)
        }
    /**
     * Toggling locked notifies only BR.locked; position and mediaState keep whatever they held
     * while it was set.
     */
    var locked: Boolean = false
        set(newValue) {
            if (field == newValue) return
            field = newValue
            notifyPropertyChanged(BR.locked)
        }
    /**
     * The playback position in ms that the seek bar shows. The session's updates are dropped while
     * the user holds the seek bar (locked), so the thumb stays under the finger.
     */
    var position: Int = 0
        set(newValue) {
            if (field == newValue || locked) return
            field = newValue
            notifyPropertyChanged(BR.position)
        }
    var flags: Long = 0
        set(newValue) {
            if (field == newValue) return
            field = newValue
            // A single flags change re-announces every derived hasFlag property, because any bit
            // may have changed.
            notifyPropertyChanged(BR.hasFlag64)
            notifyPropertyChanged(BR.hasFlag32)
            notifyPropertyChanged(BR.hasFlag518)
            notifyPropertyChanged(BR.hasFlag16)
            notifyPropertyChanged(BR.hasFlag8)
            notifyPropertyChanged(BR.hasFlag256)
        }

    val hasFlag64: Boolean get() = flags.testFlags(PlaybackState.ACTION_FAST_FORWARD)
    val hasFlag32: Boolean get() = flags.testFlags(PlaybackState.ACTION_SKIP_TO_NEXT)
    /**
     * 518L is tested as a raw mask, and testFlags is true when any one of its bits is set.
     */
    val hasFlag518: Boolean get() = flags.testFlags(518L)
    val hasFlag16: Boolean get() = flags.testFlags(PlaybackState.ACTION_SKIP_TO_PREVIOUS)
    val hasFlag8: Boolean get() = flags.testFlags(PlaybackState.ACTION_REWIND)
    val hasFlag256: Boolean get() = flags.testFlags(PlaybackState.ACTION_SEEK_TO)

    /**
     * Idle means none of the 518 mask, skip-to-next or skip-to-previous bits is present. Flags 0
     * gives true, while flags holding ACTION_SKIP_TO_NEXT give false.
     */
    val isIdle: Boolean get() = !hasFlag518 && !hasFlag32 && !hasFlag16

    companion object MediaItemUpdater {
        /**
         * A nonzero AND means at least one mask bit is set; for example, flags 48 with mask 16
         * gives 16, so the result is true.
         */
        private fun Long.testFlags(mask: Long): Boolean = (this and mask) != 0L

        /**
         * The String and resource helpers wrap their input in a new TextSource or ImageSource and
         * defer to the Model variant, whose equality check decides whether anything is notified.
         */
        fun MediaItem.updateDeviceNameText(text: String) =
            updateDeviceNameModel(StringTextData(text))

        fun MediaItem.updateDeviceNameRes(@StringRes resId: Int) =
            updateDeviceNameModel(ResourceTextData(resId))

        fun MediaItem.updateDeviceNameModel(model: TextSource?) {
            if (deviceName == model) return
            deviceName = model
            notifyPropertyChanged(BR.deviceName)
        }

        fun MediaItem.updateDeviceIconRes(@DrawableRes resId: Int) =
            updateDeviceIconModel(ResourceImageData(resId))

        fun MediaItem.updateDeviceIconModel(model: ImageSource?) {
            if (deviceIcon == model) return
            deviceIcon = model
            notifyPropertyChanged(BR.deviceIcon)
        }

        /**
         * A null text clears the display name instead of being wrapped.
         */
        fun MediaItem.updateCpDisplayNameText(text: String?) =
            updateCpDisplayNameModel(if (text == null) null else StringTextData(text))

        fun MediaItem.updateCpDisplayNameRes(@StringRes resId: Int) =
            updateCpDisplayNameModel(ResourceTextData(resId))

        fun MediaItem.updateCpDisplayNameModel(model: TextSource?) {
            if (cpDisplayName == model) return
            cpDisplayName = model
            notifyPropertyChanged(BR.cpDisplayName)
        }

        fun MediaItem.updateCpIconRes(@DrawableRes resId: Int) =
            updateCpIconModel(ResourceImageData(resId))

        fun MediaItem.updateCpIconModel(model: ImageSource?) {
            if (cpIcon == model) return
            cpIcon = model
            notifyPropertyChanged(BR.cpIcon)
        }

        fun MediaItem.updatePlaybackState(value: Int) {
            if (playbackState == value) return
            playbackState = value
            notifyPropertyChanged(BR.playbackState)
        }

        fun MediaItem.updateContentTitle(text: String) =
            updateContentTitleModel(StringTextData(text))

        fun MediaItem.updateContentTitleModel(model: TextSource?) {
            if (contentTitle == model) return
            contentTitle = model
            notifyPropertyChanged(BR.contentTitle)
        }

        /**
         * updateArtist takes a non-null String, so it cannot clear the artist back to null.
         */
        fun MediaItem.updateArtist(value: String) {
            if (artist == value) return
            artist = value
            notifyPropertyChanged(BR.artist)
        }

        fun MediaItem.updateInProgress(value: Boolean) {
            if (inProgress == value) return
            inProgress = value
            notifyPropertyChanged(BR.inProgress)
        }
    }
}
