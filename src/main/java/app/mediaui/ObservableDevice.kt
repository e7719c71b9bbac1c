/*
 * The base class for bindable device rows, built on the data binding library's BaseObservable.
 * Each mutable property setter stores a value and notifies only when the new value differs, so
 * writing the same value triggers no UI refresh. Most properties notify their own property id.
 * volume stays at -1 unless a subclass overrides it.
 */
package app.mediaui

import androidx.databinding.BaseObservable
import binding.PropertyIds

abstract class ObservableDevice : BaseObservable() {

    var item: ImageSource? = null
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(PropertyIds.item)
            }
        }

    /**
     * Unlike the other properties, a change here refreshes every binding rather than one property
     * id.
     */
    var output: ImageSource? = null
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(PropertyIds.all)
            }
        }

    open var label: TextSource? = null
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(PropertyIds.label)
            }
        }

    var subtitle: TextSource? = null
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(PropertyIds.subtitle)
            }
        }

    open val volume: Int
        get() = -1

    var maxValue: Int = 150
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(PropertyIds.maxValue)
            }
        }

    var level: Int = 0
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(PropertyIds.level)
            }
        }

    open var enabled: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(PropertyIds.enabled)
            }
        }

    var selected: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(PropertyIds.selected)
            }
        }

    var visible: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(PropertyIds.visible)
            }
        }

    fun setItemResId(resId: Int) {
        item = ResourceImageData(resId)
    }

    /**
     * An Int is treated as a resource id and a String as literal text. Any other value, including
     * null, clears the label.
     */
    fun setLabelValue(value: Any?) {
        label = when (value) {
            is Int -> ResourceTextData(value)
            is String -> StringTextData(value)
            else -> null
        }
    }

    companion object
}
