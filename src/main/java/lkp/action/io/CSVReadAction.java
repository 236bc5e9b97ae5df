/*
 * Reads CSV data through a reader obtained and initialized in setUp, then publishes the result in
 * the context under CSVModel.
 */
package lkp.action.io;

import lkp.action.IOAction;
import lkp.base.Context;
import lkp.base.LKPException;
import lkp.io.CSVReader;
import lkp.name.BasicObject;

public class CSVReadAction extends IOAction implements BasicObject{
	private CSVReader m_reader = null; 
	
	public void setUp(Context context){
		super.setUp(context);
		m_reader = CSVReader.getReader();
		m_reader.initialize(context);
	}
	
	protected void run() {
		m_reader.read(); 
		getContext().putElement(CSV_MODEL,m_reader.getData());
	}
	
	/**
	 * Overrides IOAction's always-failing default, so canDo passes once setUp has supplied a
	 * reader.
	 */
	protected void canRun() throws LKPException{
		if (m_reader == null) {
			throw new LKPException();
		}
	}
}
