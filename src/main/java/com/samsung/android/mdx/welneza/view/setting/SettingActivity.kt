/*
 * Hosts the settings screens under a toolbar and implements BaseViewCallbacks, so that fragments
 * can set the title and the home-as-up state. It puts SettingFragment in the fragment container
 * only on a first start.
 */
package com.samsung.android.mdx.welneza.view.setting

import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import app.welneza.databinding.ToolbarBinding
import com.samsung.android.mdx.welneza.view.ViewIds
import com.samsung.android.mdx.welneza.view.base.BaseViewCallbacks
import com.samsung.android.mdx.welneza.view.utils.UiUtils
import kotlin.math.roundToInt

class SettingActivity : BaseSettingActivity(), BaseViewCallbacks {

    private lateinit var binding: ToolbarBinding

    /**
     * The loading flag is used only to show or hide the home-as-up arrow on the action bar.
     */
    override fun setLoading(isLoading: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(isLoading)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ToolbarBinding.inflate(layoutInflater)

        binding.appBar.setExpanded(false)

        // The theme's colorBackground is resolved to a resource id. A value of 0 means no resource
        // was found, and the container then keeps its own background.
        val typedValue = TypedValue()
        this.theme.resolveAttribute(android.R.attr.colorBackground, typedValue, true)
        val backgroundResource = typedValue.resourceId
        if (backgroundResource > 0) {
            binding.frameLayout.setBackgroundResource(backgroundResource)
        }

        (binding.toolbar.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd = UiUtils.dpToPx(this, 20f).roundToInt()

        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        // The binding is stored only after setup, and showMessage reads this field, so it must not
        // be called before onCreate has run.
        this.binding = binding

        // After recreation the fragment manager restores its fragments itself, so adding one again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(
                    /* containerViewId = */ ViewIds.fragmentContainer,
                    /* fragment = */ SettingFragment(),
                )
                .commit()
        }
    }

    override fun showMessage(message: String) {
        binding.setTitle(message)
        supportActionBar?.title = message
    }

    companion object {}
}
