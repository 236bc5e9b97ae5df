/*
 * Base for input steps that keeps the setUp context for subclasses; its run does nothing.
 */
package lkp.action;

import lkp.base.Context;
import lkp.base.LKPException;

public class IOAction implements Action{
	private Context m_context = null; 
	
	protected Context getContext (){
		return m_context;
	}
	
	public void setUp(Context context){
		m_context = context;
	}
	
	public void doIt(){
		run();
	}
	
	protected void run(){		
	}
	
	public Context tearDown(){
		return m_context;
	}
	
	public void canDo() throws LKPException{
			canRun();
	}
	
	/**
	 * Fails by default, so every subclass must override canRun for canDo to pass.
	 */
	protected void canRun() throws LKPException{
		throw new LKPException("IOAction::canRun");
	}
}
