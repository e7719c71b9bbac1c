/*
 * Builds an observable, merged list of media items from two playback controllers and rebuilds it
 * whenever either controller emits an event. Each setter stores its controller. If the controller
 * is a MediaEventSource, the setter subscribes to its events and refreshes at once. All
 * subscriptions share one CompositeDisposable, which is disposed in onCleared. Each refresh
 * rebuilds the list from scratch, merging type 3 before type 5, so a type-5 item with the same id
 * replaces the type-3 entry.
 */
package com.samsung.android.mdx.welneza.viewmodel

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import app.mediaui.MediaItem
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.mediacontroller.MediaPlaybackController
import io.reactivex.rxjava3.disposables.CompositeDisposable
import datasource.MediaEventSource

class MediaLayoutViewModel: BaseViewModel() {
    val items = ObservableField<List<MediaItem>>()
    private var typeThreeSource: MediaPlaybackController? = null
    private var typeFiveSource: MediaPlaybackController? = null
    val visibleCount = ObservableInt(0)

    private val compositeDisposable by lazy { CompositeDisposable() }
    private var maxItems = Int.MAX_VALUE

    companion object LogAccess {
        private val log by lazy { WelnezaLogger("MediaLayoutViewModel") }
    }

    override fun onCleared() {
        super.onCleared()
        log.info("onCleared")

        compositeDisposable.dispose()
    }

    /**
     * The lock serializes rebuilds, so two triggers cannot interleave their writes to items and
     * visibleCount.
     */
    @Synchronized
    private fun refresh() {
        val newList = arrayListOf<MediaItem>()

        typeThreeSource?.getPlaybackQueue()?.let {
            newList.mergeItems(it, 3)
        }
        typeFiveSource?.getPlaybackQueue()?.let {
            newList.mergeItems(it, 5)
        }
        // Placeholders are removed after both merges, so the size check sees the combined list.
        newList.removeNoSessionItems()

        // maxItems stays Int.MAX_VALUE here, so take keeps every item.
        val sortedList = newList.take(maxItems)

        items.set(sortedList)
        // Counts items not tagged 3: for example, two type-3 items and one type-5 item give 1.
        visibleCount.set(sortedList.filter { it.currentPosition != 3 }.count())
    }

    // Placeholder entries are dropped only when the list holds more than one item
    private fun MutableList<MediaItem>.removeNoSessionItems() {
        if (size > 1) {
            filter { it.id == "no_session_media_id" }.forEach { remove(it) }
        }
    }

    // Tags each incoming item with its source type and replaces an entry with the same id, else appends it
    private fun MutableList<MediaItem>.mergeItems(dst: List<MediaItem>, position: Int) {
        dst.forEach {
            it.currentPosition = position
            val idx = indexOfFirst { item -> item.id == it.id }
            if (idx >= 0) set(idx, it) else add(it)
        }
    }

    /**
     * Declared on Any?, so a controller that is not a MediaEventSource is stored but never
     * subscribed or refreshed.
     */
    private fun Any?.observeSource() {
        if (this is MediaEventSource) {
            compositeDisposable.add(events.subscribe { refresh() })
            refresh()
        }
    }

    fun setTypeFiveSource(dataSource: MediaPlaybackController) {
        typeFiveSource = dataSource
        dataSource.observeSource()
    }

    fun setTypeThreeSource(dataSource: MediaPlaybackController) {
        typeThreeSource = dataSource
        dataSource.observeSource()
    }
}
