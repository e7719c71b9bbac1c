/*
 * Keeps up to 25 e_2 logs in FIFO order, evicting the oldest whenever a new log arrives while the
 * queue is full.
 */
package app.logqueue;

import android.util.Log;

import com.samsung.context.sdk.samsunganalytics.internal.sender.e_2;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class QueueManager {
    public LinkedBlockingQueue queue = new LinkedBlockingQueue(25);

    public Queue getQueue() {
        return queue;
    }

    public void enqueue(e_2 log) {
        // At 25 entries offer fails, so poll drops the head to make room.
        if (!queue.offer(log)) {
            Log.d("QueueManager", "queue size over. remove oldest log");
            queue.poll();
            queue.offer(log);
        }
    }
}
