/*
 * Builds a store pipeline on the default platform: rebuild the statement table, read RDF, read
 * CSV, run the CSV procedure, then write the model's statements to the database.
 */
package lkp;

import lkp.action.db.CreateNewTableAction;
import lkp.action.io.CSVReadAction;
import lkp.action.io.RDFReadAction;
import lkp.action.model.StoreModelAction;
import lkp.action.procedure.CSVProcedureAction;
import lkp.base.BasicContext;
import lkp.platform.Platform;
import lkp.platform.PlatformFactory;

/*
 * The application: 
  1. read the rdf and csv data.
  2. run the csv procedure on the model.  
  3. store the model in database. 
 */
public class LKPCSVStoreApp {
		// gateway
		public static void main(String[] args) {
			Platform p = PlatformFactory.createDefaultPlatform();
			p.initialize(new BasicContext());
			// rebuild table
			p.addActions(new CreateNewTableAction());
			// 1. read rdf data into a model
			p.addActions(new RDFReadAction());
			// 2. read csv data
			p.addActions(new CSVReadAction());
			// 3. run the csv procedure
			p.addActions(new CSVProcedureAction()); 
			// 4. store input model in DB
			p.addActions(new StoreModelAction());
			p.execute();
			
			System.out.println("LKPCSVStoreApp finished");
		}
}
