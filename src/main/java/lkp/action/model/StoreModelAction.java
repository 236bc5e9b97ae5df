/*
 * Inserts every statement of the context's RDF model into the database, each as subject, predicate
 * and object strings plus a graph id string.
 */
package lkp.action.model;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;

import java.util.ArrayList;

import lkp.action.ModelAction;
import lkp.base.LKPException;
import lkp.name.BasicObject;
import lkp.storage.DBAccessor;

/*Name : StoreModelAction
 * Description : Store Model to the database 
 */
public class StoreModelAction extends ModelAction implements BasicObject{
		
		protected void run(){
			DBAccessor accessor = (DBAccessor )getContext().getElement(DB_ACCESSOR);
			// Ids start one past the largest stored graph id and rise by one per statement: with a
			// maximum of 7, three statements get 8, 9 and 10.
			int graphId = accessor.getMaxGraphID() + 1;
			StmtIterator it = getModel().listStatements();
			
			ArrayList<String> params = new ArrayList<String>();
			Resource res;
			Property prop;
			RDFNode obj;
			while(it.hasNext()){
				params.clear();
				Statement st = it.nextStatement();
				res = st.getSubject();
				prop = st.getPredicate();
				obj = st.getObject();
				params.add(res.toString());
				params.add(prop.toString());
				params.add(obj.toString()); 
				// Post-increment: the current id goes into this row, then advances for the next
				// statement.
				params.add(Integer.toString(graphId++));
				accessor.insertStatement(params);
			}
		}
		
		protected void canRun() throws LKPException{
		}
}
