/*
 * ThreadPoolExecutor subclass that adds no behaviour; its one constructor hands the pool sizes,
 * keep-alive time and work queue straight to the superclass.
 */
package neo.common.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * ThreadPoolManager 가 이름별로 만들어 보관하는 쓰레드 풀.
 */
public class ThreadPool extends ThreadPoolExecutor {

	public ThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue) {
		// No thread factory or rejection handler is passed, so ThreadPoolExecutor's defaults apply
		// to both.
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
	}
}
