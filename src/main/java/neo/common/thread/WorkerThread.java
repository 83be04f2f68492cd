package neo.common.thread;

import neo.core.log.Logger;

//Runnable 을 래핑하여 
//예외 처리가 되게 한다. 
public abstract class WorkerThread implements Runnable {
	/**
	 * Exceptions from execute are logged and swallowed, while Errors still propagate.
	 */
	@Override
	final public void run() {
		try{
			execute();
		}catch(Exception e){
			Logger.error("check exception handling on "+this.toString());
			Logger.error(e);
		}
	}
	public abstract void execute() ;
}
