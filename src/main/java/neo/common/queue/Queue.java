/*
 * Wraps a bounded ArrayBlockingQueue as a named producer/consumer channel whose add and getFirst
 * wait up to awaitSec seconds and count items in and out. Shutdown is signalled in-band: shutDown
 * sets isShutdown and enqueues the SHUT_DOWN string, and the consumer that polls it unregisters
 * the queue from QueueManager and throws ShutdownException. Once isShutdown is set, add accepts
 * only that marker and getFirst throws before polling.
 */
package neo.common.queue;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import neo.common.exception.OverflowException;
import neo.common.exception.ShutdownException;
import neo.core.log.Logger;

public class Queue {

    int queueSize;
    String queueName;
    boolean isShutdown;
    long awaitSec;
    public static final String SHUT_DOWN = "SHUT_DOWN";
    AtomicInteger enqueCount;
    AtomicInteger dequeCount;
    
    ArrayBlockingQueue<Object> queue;

    public Queue(String queueName) {
	this(queueName, 1000, 10);
    }

    /**
     * A wait below the minimum keeps the default, so Queue("q", 500, 1) waits 10 seconds, not 1.
     */
    public Queue(String queueName, int queueSize, int awaitSec) {
	isShutdown = false;
	this.awaitSec = 10;
	enqueCount = new AtomicInteger(0);
	dequeCount = new AtomicInteger(0);
	this.queueName = queueName;
	if (queueSize >= 10)
	    this.queueSize = queueSize;

	if (awaitSec >= 3)
	    this.awaitSec = awaitSec;

	queue = new ArrayBlockingQueue<Object>(queueSize);
    }

    /**
     * A second call returns before a second marker is added.
     */
    public synchronized void shutDown() {
	if (isShutdown)
	    return;
	isShutdown = true;

	// 마지막 실행 안되기 때문에 쓰레드 풀 에 종료신호를 보낸다...
	queue.add(SHUT_DOWN);
    }

    @Override
    public String toString() {
	StringBuffer buf = new StringBuffer(50);
	buf.append("Que Name:").append(queueName).append(", 미처리잔량 :").append(queue.size()).append(",total In:").append(enqueCount.intValue())
		.append(",total Out:").append(dequeCount.intValue());
	return buf.toString();
    }

    public void add(Object obj) throws InterruptedException {

	if (obj == null) {
	    if (Logger.isDebugMode()) {
		Logger.debug("can not add null Object to queue " + queueName);
	    }
	    return;
	}

	// After shutdown only the marker is accepted, its offer result is ignored and enqueCount is
	// not incremented.
	if (isShutdown) {
	    // 종료중에 종료일 경우만 받아 들인다...
	    if (SHUT_DOWN.equals(obj)) {
		queue.offer(obj, awaitSec, TimeUnit.SECONDS);
	    } else {
		throw new ShutdownException(queueName + " Queue already shutdowned..");
	    }
	} else {
	    boolean result = queue.offer(obj, awaitSec, TimeUnit.SECONDS);
	    if (!result) {
		// A timed-out offer is reported as OverflowException when fewer than 3 slots remain, e.g.
		// a full 1000-slot queue with 0 remaining, and as a plain RuntimeException otherwise.
		if (queue.remainingCapacity() < 3) {
		    throw new OverflowException(queueName + " Que may be full.." + queue.remainingCapacity());
		} else {
		    throw new RuntimeException(queueName + " Que can not add Object " + obj);
		}

	    }
	    enqueCount.addAndGet(1);
	}
    }

    public Object getFirst() throws InterruptedException {

	if (isShutdown) {
	    throw new ShutdownException(queueName + " Queue already shutdowned..");
	}

	Object obj = queue.poll(awaitSec, TimeUnit.SECONDS);
	// The marker is matched by string equality, so any item equal to "SHUT_DOWN" that a producer
	// adds is handled as the marker.
	if (obj != null && SHUT_DOWN.equals(obj)) {
	    if (queue.size() > 0)
		Logger.info(queueName + " Queue 종료중. 미처리 건 존재...:" + queue.size());
	    // Queue Manager 에서 제거 한다...
	    QueueManager.getInstance().removeQueue(queueName);
	    throw new ShutdownException(queueName + " Queue shutdown now ...");
	}

	// A null result means the wait timed out; it is returned uncounted.
	if (obj != null)
	    dequeCount.addAndGet(1);
	return obj;
    }

    /**
     * alias
     * 
     * @see neo.common.queue.Queue#getFirst()
     */
    public Object poll() throws InterruptedException {
	return getFirst();
    }

    public String getName() {
	return this.queueName;
    }

}
