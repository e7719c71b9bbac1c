/*
 * Base for view models that own a UseCaseFactory. Assigning a non-null factory calls
 * onUseCaseAvailable, becomeExistingInstance marks the instance as reused, and onCleared clears
 * whatever factory is held.
 */
package com.samsung.android.mdx.welneza.viewmodel

import androidx.lifecycle.ViewModel
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger

open class BaseViewModel : ViewModel() {
    /**
     * return if the object is first made or not
     * @return if the object is first made or not
     */
    var isNewInstance = true
        /**
         * Only becomeExistingInstance changes it, and only from true to false.
         */
        private set
    var useCaseFactory: UseCaseFactory? = null
        set(useCaseFactory) {
            field = useCaseFactory
            // Assigning null stores null without the callback.
            if (field != null) {
                onUseCaseAvailable()
            }
        }

    override fun onCleared() {
        super.onCleared()

        log.info("onCleared() - hashCode: ${Integer.toHexString(this.hashCode())}")
        useCaseFactory?.clear()
    }

    fun becomeExistingInstance() {
        isNewInstance = false
        // Goes through the setter, so subclasses get onUseCaseAvailable here. Any earlier factory
        // is replaced without clear.
        useCaseFactory = UseCaseFactory()
        log.info("becomeExistingInstance() - hashCode: ${Integer.toHexString(this.hashCode())}")
    }

    open fun onUseCaseAvailable() {
        log.info("onUseCaseAvailable() - hashCode: ${Integer.toHexString(this.hashCode())}")
    }

    companion object {
        private val log by lazy { WelnezaLogger("BaseViewModel") }
    }
}
