/*
 * A fixed-size thread pool with an unbounded queue, daemon workers and core threads that may time
 * out.
 */
package impl.ngb.broadcast.dvb.si;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the SI transactions of one tuner on up to size worker threads. Nothing starts it: a worker
 * starts when a transaction is queued, and idle workers end after a minute. remove(task) drops a
 * queued transaction that has not started.
 */
public class SIWorkQueue extends ThreadPoolExecutor {

	public SIWorkQueue(int size) {
		// Core and maximum size are equal, and the queue has no bound, so extra transactions wait
		// in the queue and the pool never grows beyond size. Daemon workers do not keep the JVM
		// alive.
		super(size, size, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), task -> {
			Thread worker = new Thread(task, "SIWorkQueue");
			worker.setDaemon(true);
			return worker;
		});
		// Needed because core equals maximum: without it the 60-second keep-alive would never
		// apply and workers would stay forever.
		allowCoreThreadTimeOut(true);
	}
}
