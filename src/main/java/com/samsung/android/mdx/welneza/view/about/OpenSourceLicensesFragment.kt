/*
 * Displays the bundled NOTICE asset as HTML in a WebView. onCreateView reads the asset line by
 * line and joins the lines with <br>. It wraps them in a page colored from the theme, with
 * tablet-dependent margins and font size, then percent-encodes the page and loads it. A missing or
 * unreadable asset yields an empty page, and an encoding failure leaves the WebView unloaded. The
 * home menu item pops this fragment off the back stack, returning to the page that pushed it.
 */
package com.samsung.android.mdx.welneza.view.about

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.system.SystemModel
import com.samsung.android.mdx.welneza.view.ColorIds
import com.samsung.android.mdx.welneza.view.StringIds
import app.welneza.databinding.WebViewBinding
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class OpenSourceLicensesFragment: Fragment() {
    companion object {
        private val log: WelnezaLogger by lazy {
            WelnezaLogger("OpenSourceLicensesFragment")
        }

    }

    /**
     * Resolved lazily from the application context, so it is first created while the view is
     * built.
     */
    private val systemDataSource: SystemModel by lazy {
        Injection.getSystemRepository(requireActivity().applicationContext)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            parentFragmentManager.popBackStack()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        // Required for onOptionsItemSelected to receive the home item.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = WebViewBinding.inflate(inflater, container, false)
        // The title and background are set only while the fragment is attached to an activity.
        activity?.let { activity ->
            activity.setTitle(StringIds.openSourceLicenses)
            binding.root.setBackgroundColor(activity.getColor(ColorIds.background))
        }

        try {
            val context = requireContext()
            val text = loadNoticeText(context).buildHtml(
                isOnTablet = systemDataSource.isTabletBuild())
            // URLEncoder turns spaces into '+', which the WebView would show literally. Real '+'
            // signs are already encoded as %2B, so replacing '+' with %20 affects only spaces.
            binding.webView.loadData(
                URLEncoder.encode(text, "utf-8").replace("\\+".toRegex(), "%20"), "text/html", null)

        } catch (e: UnsupportedEncodingException) {
            OpenSourceLicensesFragment.log.error("URLEncoder: Exception = $e")
        }
        return binding.root
    }

    /**
     * Declared as a member extension so it can read theme colors through requireContext, which
     * throws if the fragment is detached.
     */
    fun String.buildHtml(isOnTablet: Boolean): String {
        // Masking drops the alpha byte, so 0xFF202124 becomes 0x202124 and formats as 202124 for
        // the CSS color.
        val bgColor = ContextCompat.getColor(requireContext(), ColorIds.background) and 0x00FFFFFF
        val textColor = ContextCompat.getColor(requireContext(), ColorIds.text) and 0x00FFFFFF
        val textAlignment = if (!isOnTablet) "margin-left: 15px; font-size: 8px; " else
            "margin-left: 15px; margin-right: 15px; font-size: 18px; "
        @Suppress("NewApi")
        val bgColorHex = String.format("%06X", bgColor)
        @Suppress("NewApi")
        val textColorHex = String.format("%06X", textColor)
        return """
            <html><body style='background-color: #$bgColorHex'>
                <div id='open-source' style='color: #$textColorHex; ${textAlignment}'>
                    $this
                </div>
            </body></html>
            """.trimIndent()
    }

    /**
     * readLines strips line breaks, so joining with <br> keeps the notice's line structure in
     * HTML. Any failure is logged and returns an empty string.
     */
    fun loadNoticeText(context: Context): String {
        return runCatching {
            context.assets.open("NOTICE").use { inputStream ->
                BufferedReader(InputStreamReader(inputStream)).readLines()
                    .joinToString("<br>")
            }
        }.getOrElse { e ->
            log.error("loadOpenSourceText() - Exception = ${e.message}")
            ""
        }
    }


}
