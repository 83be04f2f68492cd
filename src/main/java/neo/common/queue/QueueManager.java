/*
 * Keeps one process-wide registry of named Queue instances, created on first request and handed to
 * later callers by name. A JVM shutdown hook registered in the static block calls shutDown, which
 * marks the manager closed and pushes the shutdown marker into every registered queue. Queues also
 * leave the registry through removeQueue when a consumer reads that marker.
 */
package neo.common.queue;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import neo.common.exception.ShutdownException;
import neo.core.log.Logger;

public class QueueManager {

	ConcurrentHashMap<String,Queue> poolHash;
	
	private static QueueManager instance = new QueueManager();
	private static boolean shutdown = false;
	
	public static boolean monitorMode = false;
	static{
	    	
	    	//싱글톤 처리 
	    	getInstance();
	    	
		Runtime.getRuntime().addShutdownHook(new Thread(){
			@Override
			public void run() {
				QueueManager.getInstance().shutDown();
			}
		});
	}
	
	private QueueManager(){
	    	poolHash = new ConcurrentHashMap<String,Queue>();
	}
	
	public static QueueManager getInstance(){
		if(instance == null){
			instance = new QueueManager();
		}
		return instance;
	}
	
	/**
	 * Size and wait apply only when a name is first created, and later calls return the existing
	 * queue unchanged. Synchronized so two callers cannot create separate queues under one name.
	 */
	public synchronized Queue getQueue(String queueName, int queueSize, int awaitSec){
		if(shutdown){
			throw new ShutdownException("QueueManager already shutdowned..");
		}
		Queue queue = poolHash.get(queueName);
		if(queue == null){
			Logger.info("Queue 을 생성합니다."+queueName);
			queue = new Queue(queueName, queueSize, awaitSec);
			poolHash.put(queueName,queue);
		}
		if(queue.isShutdown){
			throw new ShutdownException(queueName + " Queue is shutdowned..");
		}
		
		return queue;
	}
	
	public Queue getQueue(String queueName){
		return getQueue(queueName, 1000, 10);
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
				Queue queue = poolHash.get(key);
				try{
					Logger.info(queue);
				}catch(Exception ignore){
					ignore.printStackTrace();
				}
			}
		}catch(Exception ignore){
			ignore.printStackTrace();
		}
	}

	
	/**
	 * Removing entries while iterating is allowed because ConcurrentHashMap iterators are weakly
	 * consistent. An exception from one queue is printed and the loop goes on to the next.
	 */
	public void shutDown(){
		Logger.info("Shutdown QueueManager....");
		shutdown = true;
		try{
			Set<String> set = poolHash.keySet();
			Iterator<String> it = set.iterator();
			while(it.hasNext()){
				String key = it.next();
				Queue queue = poolHash.get(key);
				try{
					poolHash.remove(key);
					queue.shutDown();
				}catch(Exception ignore){
					ignore.printStackTrace();
				}
			}
			poolHash.clear();
		}catch(Exception ignore){
			ignore.printStackTrace();
		}
	}
	public void shutDownNow(){
		shutDown(); 
	}
	
	/**
	 * Called from Queue.getFirst after the marker is read; the queue.shutDown call that follows
	 * returns at once because that queue is already flagged.
	 */
	public void removeQueue(String name){
		Queue queue = poolHash.get(name);
		if(queue != null){
			poolHash.remove(name);
			queue.shutDown();
		}
	}

}
