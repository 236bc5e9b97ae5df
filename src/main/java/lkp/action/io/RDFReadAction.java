/*
 * Reads RDF through a reader obtained and initialized in setUp, then publishes the model under
 * RDFModel for later steps.
 */
package lkp.action.io;

import lkp.action.IOAction;
import lkp.base.Context;
import lkp.base.LKPException;
import lkp.io.RDFReader;
import lkp.name.BasicObject;

public class RDFReadAction extends IOAction implements BasicObject{
	private RDFReader m_reader = null; 
	
	public void setUp(Context context){
		super.setUp(context);
		m_reader = RDFReader.getReader();
		m_reader.initialize(context);
	}
	
	protected void run() {
		m_reader.read(); 
		// ModelAction subclasses look up this RDFModel key in their setUp, so the key names must
		// match.
		getContext().putElement(RDF_MODEL,m_reader.getModel());
	}
	
	protected void canRun() throws LKPException{
		if (m_reader == null) {
			throw new LKPException();
		}
	}
}
