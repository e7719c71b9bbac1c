package datasource

import io.reactivex.rxjava3.core.Observable

/**
 * A model whose content changes: events emits once per change, and the reader then reads the
 * content again.
 */
interface MediaEventSource {
    val events: Observable<*>
}
