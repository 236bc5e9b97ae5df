/*
 * Rebuilds the statement table by dropping it and creating it again through the accessor that
 * DBAction's setUp supplies.
 */
package lkp.action.db;

import lkp.action.DBAction;
import lkp.base.LKPException;

public class CreateNewTableAction extends DBAction{
	
		protected void run(){
			getAccessor().dropStatementTable();
			getAccessor().createStatementTable();
		}
		
		protected void canRun() throws LKPException{
		}
}
