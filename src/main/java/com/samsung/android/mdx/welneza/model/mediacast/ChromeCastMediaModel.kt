/*
 * Keeps a list of media session controllers tied to remote routing or cast sessions, and lets
 * callers seek, read and watch that list. Session lists arrive from the SessionControllerManager
 * observable on the io scheduler. Each list is filtered, cut to one controller per package where
 * the filter types allow, sorted, and then swapped into sessionControllers. The list is guarded by
 * synchronized blocks on itself because updates run on an io thread. Observers of events are
 * signalled when the stored list changes, or when seekTo finds no matching controller.
 */
package com.samsung.android.mdx.welneza.model.mediacast

import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.mediacontroller.MediaPlaybackController
import com.samsung.android.mdx.welneza.model.mediacontroller.MediaSessionController
import com.samsung.android.mdx.welneza.model.mediacontroller.MediaSessionController.Companion.FilterType
import com.samsung.android.mdx.welneza.model.mediacontroller.MediaSessionController.Companion.filterSessions
import com.samsung.android.mdx.welneza.model.mediacontroller.SessionControllerManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import app.mediaui.MediaItem

class ChromeCastMediaModel (
    sessionControllerManager: SessionControllerManager

) : MediaPlaybackController {

    companion object {
        private val log by lazy {
            WelnezaLogger("ChromeCastMediaModel")
        }

        private fun updateSessionList(
            model: ChromeCastMediaModel,
            sessionControllerList: List<MediaSessionController>
        ) {
            // Sorting by getUserSelectedTime descending puts the most recently selected controller
            // first, so seekTo and setPlaybackPosition pick it when several controllers match one
            // item.
            val filteredList: List<MediaSessionController> = sessionControllerList.filter {
                it.hasRoutingSessions() || it.hasCastSession()
            }.let {
                filterSessions(it, listOf(FilterType.PlayBackTypeRemote, FilterType.ActionId))
            }.sortedByDescending { it.getUserSelectedTime() }

            // Added and removed controllers are worked out against the old contents before the
            // swap; e.g. old [A,B] and new [B,C] log A as removed and C as added.
            synchronized(model.sessionControllers) {
                filteredList.filter {
                    it !in model.sessionControllers
                }.logAsAdded()
                model.sessionControllers.filter {
                    it !in filteredList
                }.logAsRemoved()
            }

            val prevList = synchronized(model.sessionControllers) {
                model.sessionControllers.toList().also {
                    model.sessionControllers.clear()
                    model.sessionControllers.addAll(filteredList)
                }
            }

            // List equality compares elements in order, so a reorder alone, such as [A,B] becoming
            // [B,A], still counts as a change and notifies.
            if (prevList == model.sessionControllers) {
                log.info("sessionControllerChangeConsumer - not updated")
                return
            }

            log.info("sessionControllerChangeConsumer - updated}")
            model.notifySubject.onNext(Unit)
        }

        // Keeps one controller per package name, narrowing duplicates by the filter types in order
        private fun filterSessions(
            sessionControllerList: List<MediaSessionController>,
            filterTypes: List<FilterType>
        ): List<MediaSessionController> = sessionControllerList.groupBy {
            it.packageName
        }.flatMap { (packageName, controllers) ->
            var filtered = controllers
            // Groups of one are returned untouched. For larger groups each filter type is tried in
            // order on the current narrowed list, and any non-empty result replaces that list. The
            // loop stops once exactly one controller remains; e.g. three controllers where
            // PlayBackTypeRemote leaves two and ActionId leaves one yield that one. A filter that
            // leaves none is ignored, and if no type reaches one, the last narrowed list is kept.
            if (filtered.size > 1) {
                log.info("filterDuplicate() - packageName - $packageName, size = ${filtered.size}")
                filterTypes.firstOrNull { type ->
                    filtered.filterSessions(type).also {
                        if (it.isNotEmpty()) filtered = it
                    }.size == 1
                }?.also {
                    log.info("filterDuplicate() - filtering success - packageName - $packageName, filterType = $it")
                } ?: run {
                    log.info("filterDuplicate() - filtering fail - packageName - $packageName")
                }
            }
            filtered
        }

        private fun logError(err: Throwable) {
            err.printStackTrace()
        }

        private fun List<MediaSessionController>.logAsAdded() = takeIf { isNotEmpty() }?.map {
            it.packageName
        }?.also {
            log.info("sessionControllerChangeConsumer - added = $it")
        }
        private fun List<MediaSessionController>.logAsRemoved() = takeIf { isNotEmpty() }?.map {
            it.packageName
        }?.also {
            log.info("sessionControllerChangeConsumer - removed = $it")
        }
    }

    /**
     * PublishSubject holds no value, so only subscribers present when onNext runs get the signal.
     */
    private val notifySubject: PublishSubject<Unit> by lazy { PublishSubject.create() }

    private val disposables = CompositeDisposable()

    private val sessionControllers = mutableListOf<MediaSessionController>()

    private val sessionListener : (List<MediaSessionController>) -> Unit =  {
        updateSessionList(this, it)
    }

    /**
     * The subscription goes into disposables so close can stop further updates; errors are only
     * printed and end the stream.
     */
    init {
        sessionControllerManager.getActiveSessionObservable().observeOn(Schedulers.io()).let {
            disposables.add(
                it.subscribe(sessionListener, {  logError(it) })
            )
        }
    }

    /**
     * Disposing first stops new lists from arriving before the stored list is emptied.
     */
    override fun close() {
        log.info("close()")
        disposables.dispose()
        synchronized(sessionControllers) {
            sessionControllers.clear()
        }
    }

    /**
     * Uses the first controller whose isProviderItem matches the item and passes msec to
     * performMediaAction; with no match it logs and emits on events instead.
     */
    override fun seekTo(
        mediaItem: MediaItem,
        msec: Long
    ) {
        synchronized(sessionControllers) {
            sessionControllers.firstOrNull { it.isProviderItem(mediaItem) }
        }?.also {
            it.performMediaAction(msec, "Chrome Cast")
        } ?: run {
            log.error("doMediaAction() - mediaController is null")
            notifySubject.onNext(Unit)
        }
    }

    /**
     * Same lookup as seekTo, but it calls seekTo on the controller and does nothing when none
     * matches.
     */
    override fun setPlaybackPosition(
        mediaItem: MediaItem,
        msec: Long
    ) {
        synchronized(sessionControllers) {
            sessionControllers.firstOrNull {
                it.isProviderItem(mediaItem)
            }
        }?.also {
            it.seekTo(msec)
        }

    }

    /**
     * hide exposes the subject as a plain Observable, so callers cannot push values into it.
     */
    override val events: Observable<Unit> get() = notifySubject.hide()

    override fun getPlaybackQueue(): List<MediaItem> {
        return synchronized(sessionControllers) {
            sessionControllers.map { it.mediaItem }
        }
    }
}
