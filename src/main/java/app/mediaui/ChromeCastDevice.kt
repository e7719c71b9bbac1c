/*
 * Represents one cast route or system route as an observable output row. The systemRoute flag
 * fixes the type, the item icon, and whether an output icon is set at construction. Volume writes
 * are dropped while volumeLocked is true, and most flags notify all bindings when they change.
 * updateFrom copies display fields from a newer instance, and the companion filters decide whether
 * a row is usable given its group and grouped state.
 */
package app.mediaui

import binding.PropertyIds
import com.samsung.android.mdx.welneza.model.ActionKind
import com.samsung.android.mdx.welneza.model.entity.AudioOutput

data class ChromeCastDevice(
    val id: String,
    val systemRoute: Boolean = false
) : ObservableDevice() {
    /**
     * While volumeLocked is true, every write is discarded, including writes from updateFrom; for
     * example, with the lock set, volume = 40 leaves the old value in place.
     */
    override var volume: Int = 0
        set(value) {
            if (!volumeLocked) {
                if (field != value) {
                    field = value
                    notifyPropertyChanged(PropertyIds.volume)
                }
            }
        }

    var sessionLevel: Int = 0
    var volumeLocked: Boolean = false
    var sessionVolume: Boolean = false

    var selectable: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(PropertyIds.all)
            }
        }

    var transferable: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(PropertyIds.all)
            }
        }

    var expandable: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(PropertyIds.all)
            }
        }
    var grouped: Boolean = false

    var active: Boolean = true
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(PropertyIds.all)
            }
        }

    val type: AudioOutput.Type = if (systemRoute) {
        AudioOutput.Type.OTHERS
    } else {
        AudioOutput.Type.CHROME_CAST
    }

    init {
        item = if (systemRoute) {
            ResourceImageData(ActionKind.otherDevice)
        } else {
            ResourceImageData(ActionKind.chromeCast)
        }

        // System routes get no output icon, so output stays null for them.
        if (!systemRoute) {
            output = ResourceImageData(ActionKind.chromeCastOutput)
        }
    }

    override fun toString(): String {
        return "ChromeCastDevice [Active] $enabled [Name] $label [volume] $volume [SessionVolume] $sessionVolume" +
                " [SystemRoute] $systemRoute [GroupDevice(Expandable)] $expandable [Selectable] $selectable" +
                " [Transferable] $transferable"
    }

    companion object {
        /**
         * Copies display fields only. active, sessionLevel, volumeLocked and sessionVolume keep
         * this object's values, and volume also stays unchanged while this object is locked.
         */
        fun ChromeCastDevice.updateFrom(output: ChromeCastDevice) {
            this.label = output.label
            this.subtitle = output.subtitle
            this.volume = output.volume
            this.maxValue = output.maxValue
            this.enabled = output.enabled
            this.item = output.item
            this.output = output.output
            this.selectable = output.selectable
            this.transferable = output.transferable
            this.expandable = output.expandable
            this.grouped = output.grouped
            this.visible = output.visible
        }

        // A single device always counts; a group device only while active
        fun ChromeCastDevice.isUsable(): Boolean = !expandable || active

        /**
         * Also excludes devices that belong to a group.
         */
        fun ChromeCastDevice.isUsableUngrouped(): Boolean = isUsable() && !grouped
    }
}
