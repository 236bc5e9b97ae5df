/*
 * Turns CSV rows into RDF statements guided by the classes and properties in an existing Jena
 * model. initialize takes the rows, the model and the RDF.NS namespace. execute checks that the
 * header columns are declared classes and types each cell by its column. It then finds properties
 * linking two columns and adds one statement per row for each, putting the combined model back
 * into the context.
 */
package lkp.procedure.csv;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;

import java.util.ArrayList;
import java.util.List;

import lkp.base.Context;
import lkp.base.LKPException;
import lkp.common.Environment;
import lkp.name.BasicObject;
import lkp.name.RDFType;
import lkp.procedure.Procedure;

public class CSVProcedure implements Procedure, BasicObject, RDFType {

	private List m_lists = null;
	private Model m_model = null;
	private Model m_contents = null;
	private Context m_context = null;
	private List<Resource> m_index = null;
	private Model m_properties = null;
	private String m_namespace = null;

	/**
	 * 初期化
	 * @param context コンテキスト
	 */
	public void initialize(Context context) throws LKPException {
		m_context = context;
		m_lists = (List) m_context.getElement(CSV_MODEL);
		m_model = (Model) m_context.getElement(RDF_MODEL);
		m_contents = ModelFactory.createDefaultModel();
		m_index = new ArrayList();
		m_properties = ModelFactory.createDefaultModel();
		m_namespace = Environment.getEnvironment().getProperty("RDF", "NS");
	}

	/**
	 * 変換処理
	 */
	public void execute() throws LKPException {
		// When any header column is not a declared class, execute stops here and getResult returns
		// null.
		if(!checkCSVIndex()) return;
		registerContents();
		List<List<Resource>> lists = createCombination(m_index);
		searchProperty(lists);
		registerCSVStatement();
		// Stores the union under the same key the input model came from.
		m_context.putElement(RDF_MODEL, m_model.union(m_contents));
	}

	/**
	 * For each property found between column classes, finds the matching column indices by
	 * comparing URIs as strings, then links cells of those columns in every data row. For example,
	 * a property from column 0 to column 2 over row {"a","b","c"} yields ns+a prop ns+c. Each data
	 * row must hold both indices.
	 */
	private void registerCSVStatement() {
		StmtIterator it = m_properties.listStatements();
		while(it.hasNext()) {
			Statement st1 = it.nextStatement();
			Resource res1 = st1.getSubject();
			Property pre1 = st1.getPredicate();
			Resource obj1 = (Resource)st1.getObject();

			for(int i=0; i<m_index.size(); i++) {
				Resource res2 = m_index.get(i);
				for(int j=0; j<m_index.size(); j++) {
					Resource res3 = m_index.get(j);
					if(res2.toString().equals(res1.toString()) &&
						res3.toString().equals(obj1.toString())) {
						for(int k=1; k<m_lists.size(); k++) {
							String[] contents = (String[]) m_lists.get(k);
							Resource subj1 = m_contents.createResource(m_namespace + contents[i]);
							Resource subj2 = m_contents.createResource(m_namespace + contents[j]);
							Statement st2 = m_contents.createStatement(subj1, pre1, subj2);
							m_contents.add(st2);
						}
					}
				}
			}
		}
	}

	/**
	 * For each column pair (r1, r2), finds properties declared with rdfs:domain r1 and rdfs:range
	 * r2 on the same subject, and records each as r1 property r2. Both scans walk the whole model.
	 */
	private void searchProperty(List<List<Resource>> lists) {
		for(int i=0; i<lists.size(); i++) {
			Resource r1 = lists.get(i).get(0);
			Resource r2 = lists.get(i).get(1);
			StmtIterator it1 = m_model.listStatements();
			while(it1.hasNext()) {
				Statement st1 = it1.nextStatement();
				// リテラルを目的語に持つ文は対象外
				if(!st1.getObject().isResource()) continue;
				Resource s1 = st1.getSubject();
				Property p1 = st1.getPredicate();
				Resource o1 = (Resource)st1.getObject();

				if(r1.toString().equals(o1.toString()) &&
					p1.toString().equals("http://www.w3.org/2000/01/rdf-schema#domain")) {
					StmtIterator it2 = m_model.listStatements();
					while(it2.hasNext()) {
						Statement st2 = it2.nextStatement();
						if(!st2.getObject().isResource()) continue;
						Resource s2 = st2.getSubject();
						Property p2 = st2.getPredicate();
						Resource o2 = (Resource)st2.getObject();

						if(r2.toString().equals(o2.toString()) &&
							p2.toString().equals("http://www.w3.org/2000/01/rdf-schema#range") &&
							s2.toString().equals(s1.toString())) {
							Property pp = m_properties.createProperty(s1.toString());
							Statement ss = m_properties.createStatement(r1, pp, r2);
							m_properties.add(ss);
						}
					}
				}
			}
		}
		
	}

	/**
	 * Builds all n×n ordered column pairs, self-pairs included; for columns a,b,c and i = 1 the
	 * pairs are (b,b), (b,c), (b,a).
	 */
	private List<List<Resource>> createCombination(List<Resource> res) {
		List<List<Resource>> result = new ArrayList<List<Resource>>();
		for(int i=0; i<res.size(); i++) {
			for(int j=0; j<res.size(); j++) {
				List<Resource> comb = new ArrayList<Resource>();
				comb.add(res.get(i));
				comb.add(res.get((i+j)%res.size()));
				result.add(comb);
			}
		}
		return result;
	}

	/**
	 * Fills m_index with one class resource per header column in column order, then types each
	 * data cell as its column's class. Equal cell values share one resource, and a row longer than
	 * the header fails on m_index.get.
	 */
	private void registerContents() {

		/* 属性の取得 */
		Property prop = m_contents.createProperty("http://www.w3.org/1999/02/22-rdf-syntax-ns#type");
		String[] index = (String[]) m_lists.get(0);
		for(int i=0; i<index.length; i++) {
			m_index.add(i, m_contents.createResource(m_namespace + index[i]));
		}
		for(int i=1; i<m_lists.size(); i++) {
			String[] contents = (String[]) m_lists.get(i);
			for(int j=0; j<contents.length; j++) {
				Resource subj = m_contents.createResource(m_namespace + contents[j]);
				Statement stmt = m_contents.createStatement(subj, prop, m_index.get(j));
				m_contents.add(stmt);
			}
		}
	}

	/**
	 * Requires the loaded model to contain ns+column rdf:type rdfs:Class for every header column.
	 * The header is row 0, so an empty row list fails on get(0).
	 */
	private boolean checkCSVIndex() {
		Model m = ModelFactory.createDefaultModel();
		Property prop = m.createProperty("http://www.w3.org/1999/02/22-rdf-syntax-ns#type");
		Resource obj = m.createResource("http://www.w3.org/2000/01/rdf-schema#Class");
		String[] index = (String[]) m_lists.get(0);
		for(int i=0; i<index.length; i++) {
			Resource subj = m.createResource(m_namespace + index[i]);
			Statement stmt = m.createStatement(subj, prop, obj);
			m.add(stmt);
		}
		if(!m_model.containsAll(m)) {
			m_context = null;
			return false;
		}
		return true;
	}

	/**
	 * 変換結果
	 */
	public Context getResult() {
		return m_context;
	}

}
