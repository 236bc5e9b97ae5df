/*
 * Looks up each statement of the context's RDF model in the database under the keys Subj, Prop and
 * Obj, and copies matches into a new model held in m_find, which is put into the context under
 * NewModel.
 */
package lkp.action.model;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import lkp.action.ModelAction;
import lkp.base.LKPException;
import lkp.name.BasicObject;
import lkp.storage.DBAccessor;

/*Name : SearchModelAction
 * Description : search statements from  the database 
 */
public class SearchModelAction extends ModelAction implements BasicObject{
		/**
		 * Replaced with a fresh model on every run, so matches from an earlier run are dropped.
		 */
		private Model m_find; 
		
		protected void run(){
			DBAccessor accessor = (DBAccessor )getContext().getElement(DB_ACCESSOR);
			StmtIterator it = getModel().listStatements();
			Map<String,String> params = new HashMap<String,String>();
			Resource res = null;
			Property prop = null;
			RDFNode obj = null;
			Statement s1 = null;
			m_find = ModelFactory.createDefaultModel();
			while(it.hasNext()){
				params.clear();
				Statement st = it.nextStatement();
				res = st.getSubject();
				prop = st.getPredicate();
				obj = st.getObject();
				params.put(DBAccessor.DB_SUBJ, res.toString());
				params.put(DBAccessor.DB_PROP, prop.toString());
				params.put(DBAccessor.DB_OBJ, obj.toString());
				ResultSet rs = accessor.selectStatement(params);
				
				try (java.sql.Statement dbst = rs.getStatement()) {
					// only the first matching row is added to the found model
					if(rs.next()){
						String subject = rs.getString("Subj");
						String predicate = rs.getString("Prop");
						String object = rs.getString("Obj");
						// The object column is passed as a String, so Jena makes a literal object
						// even where the stored object was a resource; a stored object URI comes
						// back as a literal holding that text.
						s1 = m_find.createStatement(m_find.createResource(subject), m_find.createProperty(predicate), object);
					    m_find.add(s1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					throw new LKPException(e);
				}
			}
			getContext().putElement(NEW_MODEL, m_find);
		}
}
