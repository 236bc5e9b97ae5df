/*
 * Base for steps that work on the RDF model: setUp fetches the RDFModel element from the context,
 * and canDo fails when it was absent.
 */
package lkp.action;

import com.hp.hpl.jena.rdf.model.Model;

import lkp.base.Context;
import lkp.base.LKPException;
import lkp.name.BasicObject;

public class ModelAction implements Action, BasicObject {
	private Model m_model = null; 
	private Context m_context = null; 
	
	protected Model getModel(){
		return m_model;
	}
	
	protected Context getContext (){
		return m_context;
	}
	
	public void setUp(Context context){
		m_context = context;
		// Read at setUp time, so RDFModel must already be in the context when this action is set
		// up; a later put is not seen.
		m_model = (Model) m_context.getElement(RDF_MODEL);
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
			if (m_model == null)
				throw new LKPException();
	}
	
	protected void canRun() throws LKPException{
	}
}
