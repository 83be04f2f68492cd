/*
 * Base for periodic jobs: start gives each job its own Timer that runs it at a fixed rate and
 * records the job in a shared static list. run applies a daily HHmm skip window before calling the
 * subclass's doTask. cancelAllJob stops every started job through that list.
 */
package neo.common.timertask;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import neo.common.util.FormatUtil;
import neo.core.log.Logger;

public abstract class ScheduledJob extends TimerTask {

	protected Timer jobScheduler;
	
	protected long termMiliSec =1000*60;  
	protected int exceptionCount = 0;

	protected int skipFrom = 2400;
	private String skipFromStr = "2400";
	protected int skipTo = 0;
	protected String skipToStr = "0000";

	protected boolean shutdown = false;
	
	protected String name;
	
	static List<ScheduledJob> queue = Collections.synchronizedList(new LinkedList<ScheduledJob>()); 
	
	public ScheduledJob(String name, long termMiliSec){
		this(name, termMiliSec, "2400", "0000");
	}
	
	/**
	 * A termMiliSec of 1000 or less keeps the one-minute default. The skip bounds are parsed as
	 * HHmm integers, so a non-numeric string throws NumberFormatException here.
	 */
	public ScheduledJob(String name, long termMiliSec,String workSkipFromStartHourMin, String workSkipEndHourMin){
		this.name = name;
		if(termMiliSec > 1000){
			this.termMiliSec = termMiliSec;
		}
		this.skipFromStr = workSkipFromStartHourMin;
		this.skipToStr = workSkipEndHourMin;
		this.skipFrom = Integer.parseInt(workSkipFromStartHourMin);
		this.skipTo = Integer.parseInt(workSkipEndHourMin);
		
	}
	
	//자식 클래스에서도 start() 메소드를 불러 주어야 한다..
	public void start(){
		jobScheduler = new Timer();
		jobScheduler.scheduleAtFixedRate(this,5000,termMiliSec);
		synchronized(queue){
			queue.add(this);
			Logger.info("핸재 수행 되고 있는 job::"+queue.size()+"개 입니다."+queue);
		}
	}
	
	@Override
	final public void run() {
		
		if(shutdown){
			if(Logger.isDebugMode()){
				Logger.debug(name+ " Job cancelled........");
			}
			return;
		}
		int now = Integer.parseInt(FormatUtil.getToday("HHmm"));
		String nowStr = now+"";
		// Puts back the leading zero lost in parsing for the log text, e.g. 0905 parses to 905 and
		// is shown as "0905".
		if(now <= 999){
			nowStr = '0'+nowStr;
		}
		
		// Both bounds are exclusive: with 1200 and 1300, 1230 is skipped but 1200 and 1300 run.
		// The default 2400/0000 never skips, and a window whose start is above its end, such as
		// 2300 to 0100, matches no time.
		if(now > skipFrom && now < skipTo){
			if(Logger.isDebugMode()){
				Logger.debug(name+">> Job skip, now:"+nowStr+",Skip time between "+skipFromStr+"~"+skipToStr);
			}
			return;
		}
		
		// Catching here keeps an exception from leaving run, which would end this job's Timer
		// thread and stop its later runs.
		try{
			doTask();
		}catch(Exception e){
			exceptionCount++;
			Logger.error(e);
		}
	}
	
	abstract public void doTask();

	boolean isShutdown(){
		return shutdown;
	}
	
	@Override
	public String toString(){
		return name+"Job : isStop?->"+isShutdown() +": Exception Count:"+exceptionCount ;
	}
	
	// 종료시 사용합시다.
	public void cancelJob() {
		jobScheduler.cancel();
		this.cancel();
	}
	
	public static void cancelAllJob() {
		if(queue.isEmpty()) return;
		// Iterating a synchronizedList requires holding the list's own lock.
		synchronized(queue){
			Iterator<ScheduledJob> i =  queue.iterator();
			while(i.hasNext()){
				ScheduledJob job = i.next() ;
				job.cancelJob();
			}
			queue.clear();
		}
	}	
	
}
