/*
 * Base for database steps: setUp builds and initializes the DBModel and DBExecutor, wraps them in
 * a DBAccessor and publishes it in the context under DBAccessor. Subclasses put their work in run
 * and checks in canRun.
 */
package lkp.action;

import lkp.base.Context;
import lkp.base.LKPException;
import lkp.name.BasicObject;
import lkp.storage.DBAccessor;
import lkp.storage.DBExecutor;
import lkp.storage.DBModel;

public class DBAction implements Action, BasicObject {
	private DBAccessor m_accessor = null; 
	private Context m_context = null; 
	
	public DBAccessor getAccessor(){
		return m_accessor;
	}
	
	public void setUp(Context context){
		m_context = context;
		
		// required action if nothing is set before
		if (m_accessor == null) {
			DBModel model = DBModel.getModel();
			DBExecutor executor = DBExecutor.getDBExecutor();
			model.initialize(context);
			executor.initialize(context);
			m_accessor = DBAccessor.getDBAccessor(model, executor);
			m_context.putElement(DB_ACCESSOR, m_accessor);
		}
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
		if(getAccessor() == null)
			throw new LKPException();
	}
	
	protected void canRun() throws LKPException{
	}
}
