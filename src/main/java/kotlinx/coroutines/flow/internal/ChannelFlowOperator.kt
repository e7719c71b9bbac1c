package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Base for operators over the upstream flow [flow]. Collection goes through [flowCollect]:
 * directly when no channel is needed, otherwise through the channel of [ChannelFlow].
 */
public abstract class ChannelFlowOperator<S, T>(
    // upstream flow
    @JvmField public val flow: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    /**
     * An OPTIONAL_CHANNEL capacity means no buffer was requested, so a channel is only created
     * when the context really has to change.
     */
    override suspend fun collect(collector: FlowCollector<T>) {
        // fast path when channel creation is unnecessary
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            val collectContext = coroutineContext
            val newContext = collectContext + context
            // Adding the operator's context changed nothing, so upstream can be collected right
            // here.
            if (newContext == collectContext) {
                return flowCollect(collector)
            }
            // same interceptor: collect in the new context without dispatching
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                // Same dispatcher, so no thread hop is needed and the channel is skipped.
                return collectWithContextUndispatched(collector, newContext)
            }
        }
        // A different dispatcher or a real buffer needs the channel-based collection of
        // ChannelFlow.
        super.collect(collector)
    }

    protected abstract suspend fun flowCollect(collector: FlowCollector<T>)

    // runs [flowCollect] in the new context, emitting back in the collector's own context
    private suspend fun collectWithContextUndispatched(collector: FlowCollector<T>, newContext: CoroutineContext) {
        // Upstream runs in newContext, but each emission is switched back to the caller's context
        // before it reaches the collector.
        withContextUndispatched(newContext, collector.withUndispatchedContextCollector(coroutineContext)) {
            flowCollect(it)
        }
    }

    override suspend fun collectTo(scope: ProducerScope<T>) {
        // On the channel path, every value from upstream is sent into the producer's channel.
        flowCollect(SendingCollector(scope))
    }

    override fun toString(): String = "$flow -> ${super.toString()}"
}
