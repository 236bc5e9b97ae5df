/*
 * Calls the accessor's updateStatement once per statement of the context's RDF model, passing
 * subject, property and object strings under the keys Subj, Prop and Obj.
 */
package lkp.action.model;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;

import java.util.HashMap;
import java.util.Map;

import lkp.action.ModelAction;
import lkp.name.BasicObject;
import lkp.storage.DBAccessor;

/*Name : UpdateModelAction
 * Description : update statements with the specified values from the database 
 */
public class UpdateModelAction extends ModelAction implements BasicObject{
		
		protected void run(){
			// DBAccessor must already be in the context, put there by a DBAction's setUp.
			DBAccessor accessor = (DBAccessor )getContext().getElement(DB_ACCESSOR);
			StmtIterator it = getModel().listStatements();
			Map<String,String> params = new HashMap<String,String>();
			Resource res;
			Property prop;
			RDFNode obj;
			while(it.hasNext()){
				params.clear();
				Statement st = it.nextStatement();
				res = st.getSubject();
				prop = st.getPredicate();
				obj = st.getObject();
				params.put(DBAccessor.DB_SUBJ, res.toString());
				params.put(DBAccessor.DB_PROP, prop.toString());
				params.put(DBAccessor.DB_OBJ, obj.toString());
				// UpdateP is set to the fixed text UpdateP for every statement, not to a value
				// taken from the model.
				params.put(DBAccessor.DB_UPDATE_P, "UpdateP");
				accessor.updateStatement(params);
			}
		}
}
