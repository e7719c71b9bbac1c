// Stands in for the analytics SDK's log record type (its internal sender's), which
// app.logqueue.QueueManager queues; the code calls no member of it.
package com.samsung.context.sdk.samsunganalytics.internal.sender;

public class e_2 {
}
