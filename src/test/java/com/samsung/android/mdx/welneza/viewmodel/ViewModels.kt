package com.samsung.android.mdx.welneza.viewmodel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.view.utils.ViewModelLazy
import org.robolectric.RuntimeEnvironment

/**
 * The view models as the app makes them: through its ViewModelLazy over one owner's store, wired
 * from Injection. clear() ends them and closes the shared sources.
 */
class ViewModels {
    private val store = ViewModelStore()
    private val owner = ViewModelStoreOwner { store }

    fun <T : BaseViewModel> get(type: Class<T>): T =
        type.cast(ViewModelLazy(type.kotlin, { owner }, { RuntimeEnvironment.getApplication() }).value)

    fun clear() {
        store.clear()
        Injection.getSharedRepository().close()
    }
}
