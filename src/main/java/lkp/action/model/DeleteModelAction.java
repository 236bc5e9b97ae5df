/*
 * Sends each statement of the context's RDF model to the accessor's deleteStatement, as a list of
 * subject, predicate and object strings in that order, one call per statement.
 */
package lkp.action.model;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;

import java.util.ArrayList;

import lkp.action.ModelAction;
import lkp.name.BasicObject;
import lkp.storage.DBAccessor;

/*Name : DeleteModelAction
 * Description : delete statements in the Model from the database 
 */
public class DeleteModelAction extends ModelAction implements BasicObject{
	
		protected void run(){
			// Taken from the context, so a DBAction must have put DBAccessor there before this
			// runs.
			DBAccessor accessor = (DBAccessor )getContext().getElement(DB_ACCESSOR);
			StmtIterator it = getModel().listStatements();
			ArrayList<String> params = new ArrayList<String>();
			Resource res;
			Property prop;
			RDFNode obj;
			while(it.hasNext()){
				// The one list is reused, and clearing it keeps every call at exactly three
				// entries.
				params.clear();
				Statement st = it.nextStatement();
				res = st.getSubject();
				prop = st.getPredicate();
				obj = st.getObject();
				params.add(res.toString());
				params.add(prop.toString());
				params.add(obj.toString());
				accessor.deleteStatement(params);
			}
				
		}
}
