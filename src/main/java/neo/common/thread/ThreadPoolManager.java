/*
 * Keeps a process-wide registry of named ThreadPool executors, created lazily by getThreadPool
 * with a fixed 100-slot bounded work queue and reused by name afterwards. shutDown and shutDownNow
 * stop each registered pool and empty the registry, and the JVM shutdown hook uses shutDownNow.
 * healthCheck and checkThreadPool only log pool state.
 */
package neo.common.thread;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import neo.common.exception.ShutdownException;
import neo.core.log.Logger;

public class ThreadPoolManager {

	ConcurrentHashMap<String,ThreadPool> poolHash;
	
    private static ThreadPoolManager instance = new ThreadPoolManager();
	
	/**
	 * Static, and set only by shutDown; once true, getThreadPool refuses every request.
	 */
	static boolean shutdown = false;

	private ThreadPoolManager(){
	    	poolHash = new ConcurrentHashMap<String,ThreadPool>();
	}
	
	public static boolean monitorMode = false;
	static{
	    	
	    	//싱글톤 처리 
	    	getInstance();
	    	
		Runtime.getRuntime().addShutdownHook(new Thread(){
			@Override
			public void run() {
				ThreadPoolManager.getInstance().shutDownNow();
			}
		});
	}
	
	public static ThreadPoolManager getInstance(){
		if(instance == null){
			instance = new ThreadPoolManager();
	    }
		
		return instance;
	}
	
	/**
	 * Sizes and keep-alive apply only when a name is first created; an existing pool is returned
	 * as it is.
	 */
	public synchronized ThreadPool getThreadPool(String poolName, int poolSize, int maxPoolSize, int keepAliveSecond){
		if(shutdown){
			throw new ShutdownException(poolName + " ThreadPool already shutdowned..");
		}
		ThreadPool threadPool = poolHash.get(poolName);
		if(threadPool == null){
			Logger.info("Thread Pool을 생성합니다."+poolName);
			threadPool = new ThreadPool(poolSize, maxPoolSize, keepAliveSecond, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(100));
			poolHash.put(poolName,threadPool);
		}
		
		return threadPool;
	}
	
	
	public ThreadPool getDefaultThreadPool(){
		// Asks for pool "DefaultThreadPool" with 100, 200 and 600 as poolSize, maxPoolSize and
		// keepAliveSecond.
		return getThreadPool("DefaultThreadPool",100,200,600);
	}
	
	public static boolean isMonitorMode() {
		return monitorMode;
	}

	public void healthCheck() {
		try{

			Set<String> set = poolHash.keySet();
			Iterator<String> it = set.iterator();
			while(it.hasNext()){
				String key = it.next();
				ThreadPoolExecutor threadPool = poolHash.get(key);
				try{
					Logger.info(threadPool);
				}catch(Exception ignore){
					ignore.printStackTrace();
				}
			}
		}catch(Exception ignore){
			ignore.printStackTrace();
		}
	}

	
	/**
	 * Uses ThreadPoolExecutor.shutdown, which refuses new tasks but lets already submitted ones
	 * run. An exception from one pool is printed and the loop goes on.
	 */
	public void shutDown(){
		shutdown = true;
		try{
			Set<String> set = poolHash.keySet();
			Iterator<String> it = set.iterator();
			while(it.hasNext()){
				String key = it.next();
				ThreadPoolExecutor threadPool = poolHash.get(key);
				try{
					threadPool.shutdown();
					poolHash.remove(key);
				}catch(Exception ignore){
					ignore.printStackTrace();
				}
			}
			poolHash.clear();
		}catch(Exception ignore){
			ignore.printStackTrace();
		}
	}

	/**
	 * Calls shutdownNow on each pool and ignores the list of unstarted tasks it returns. Unlike
	 * shutDown it leaves the shutdown flag unset, so getThreadPool can still create pools
	 * afterwards.
	 */
	public void shutDownNow(){
		Logger.info("Shutdown ThreadPoolManager....");
		try{
			Set<String> set = poolHash.keySet();
			Iterator<String> it = set.iterator();
			while(it.hasNext()){
				String key = it.next();
				ThreadPoolExecutor threadPool = poolHash.get(key);
				try{
					threadPool.shutdownNow();
					poolHash.remove(key);
				}catch(Exception ignore){
					ignore.printStackTrace();
				}
			}
			poolHash.clear();
		}catch(Exception ignore){
			ignore.printStackTrace();
		}
	}
	
	/**
	 * The pending figure is taskCount minus completedTaskCount, e.g. 50 and 45 log 5.
	 * ThreadPoolExecutor reports both counts only approximately. Logged at error level.
	 */
	public static void checkThreadPool(ThreadPoolExecutor threadPool ){
		Logger.error(
				">>>ThreadPool active:"+threadPool.getActiveCount()+
				", Max:"+threadPool.getMaximumPoolSize()+
				",잔여업무갯수:"+(threadPool.getTaskCount()-threadPool.getCompletedTaskCount()) +
				",완료업무갯수:"+threadPool.getCompletedTaskCount() 
		);
	}
}
