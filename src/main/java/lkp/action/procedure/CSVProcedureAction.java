/*
 * Each run builds a new CSVProcedure, initializes it with the shared context and executes it;
 * canRun accepts always, so only a missing RDF model stops canDo.
 */
package lkp.action.procedure;

import lkp.action.ModelAction;
import lkp.base.Context;
import lkp.base.LKPException;
import lkp.procedure.csv.CSVProcedure;

public class CSVProcedureAction extends ModelAction{
	@Override
	public void setUp (Context context){
		super.setUp(context);
	}
	
	protected void run(){
		CSVProcedure procedure = new CSVProcedure(); 
		procedure.initialize(getContext());
		procedure.execute(); 
	}
	
	protected void canRun() throws LKPException{
		
	}
}
