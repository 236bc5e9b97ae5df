/*
 * Runs the programs and their actions against the database that db-setup.sh prepares, with the
 * settings and sample files in the project's root. Each test that uses the table rebuilds it.
 */
package lkp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDF;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lkp.action.Action;
import lkp.action.DBAction;
import lkp.action.db.CreateNewTableAction;
import lkp.action.io.CSVReadAction;
import lkp.action.io.RDFReadAction;
import lkp.action.model.DeleteModelAction;
import lkp.action.model.SearchModelAction;
import lkp.action.model.UpdateModelAction;
import lkp.action.procedure.CSVProcedureAction;
import lkp.base.BasicContext;
import lkp.base.Context;
import lkp.base.LKPException;
import lkp.io.RDFReader;
import lkp.name.BasicObject;
import lkp.platform.Platform;
import lkp.platform.PlatformFactory;
import lkp.storage.DBAccessor;
import lkp.storage.DBModel;

import org.junit.Test;

/**
 * Implements BasicObject so that the context ids DB_ACCESSOR, RDF_MODEL, CSV_MODEL and NEW_MODEL
 * can be used unqualified.
 */
public class LKPTest implements BasicObject {
	/**
	 * Every expected subject, property and object is built on this prefix, so the sample files
	 * read by the store and procedure tests must use the same namespace for the assertions to
	 * match.
	 */
	private static final String NS = "http://example.org/lkp#";
	/**
	 * Shared by several tests, which is fine because run only reads the entries of the map it is
	 * given.
	 */
	private static final Map<String, Object> NONE = new HashMap<String, Object>();

	/**
	 * Runs the actions on a default platform whose context already holds the given elements.
	 */
	private static Context run(Map<String, Object> elements, Action... actions) {
		Platform p = PlatformFactory.createDefaultPlatform();
		Context context = new BasicContext();
		// The given elements are put into the context after initialize and before execute, so
		// every action already finds them there.
		p.initialize(context);
		for (Map.Entry<String, Object> e : elements.entrySet())
			context.putElement(e.getKey(), e.getValue());
		for (Action a : actions)
			p.addActions(a);
		p.execute();
		return p.getContext();
	}

	private static Map<String, Object> with(String id, Object element) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put(id, element);
		return m;
	}

	/** A rebuilt, empty statement table, holding the given rows as {subj, prop, obj}. */
	private static DBAccessor table(String[]... rows) {
		// Running CreateNewTableAction alone drops and recreates the table, then hands back the
		// accessor from the context. Graph ids are numbered from 1 in row order, so getMaxGraphID
		// equals the row count: two rows give ids 1 and 2.
		DBAccessor accessor = (DBAccessor) run(NONE, new CreateNewTableAction()).getElement(DB_ACCESSOR);
		int id = 1;
		for (String[] r : rows)
			accessor.insertStatement(Arrays.asList(r[0], r[1], r[2], Integer.toString(id++)));
		return accessor;
	}

	private static Model model(String s, String p, String o) {
		Model m = ModelFactory.createDefaultModel();
		// The object is made a resource, not a literal, so it matches rows written from resources.
		m.add(m.createResource(s), m.createProperty(p), m.createResource(o));
		return m;
	}

	/** Rows of a query as "subj prop obj" lines, sorted. */
	private static String rows(ResultSet rs) throws Exception {
		List<String> l = new ArrayList<String>();
		while (rs.next())
			l.add(rs.getString("Subj") + " " + rs.getString("Prop") + " " + rs.getString("Obj"));
		// Sorting makes the text independent of the order the database returns rows in. An empty
		// result joins to an empty string.
		Collections.sort(l);
		return String.join("\n", l);
	}

	private static Map<String, String> keys(String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		// Arguments are read as key, value pairs. An odd count throws
		// ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	private static String out(Runnable main) {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush is on so that every println reaches the buffer before it is read.
		System.setOut(new PrintStream(buf, true));
		try {
			main.run();
		} finally {
			// Restored in finally, so a failing main cannot leave System.out redirected for later
			// tests.
			System.setOut(old);
		}
		return buf.toString();
	}

	@Test
	public void mainPrintsVersion() {
		String s = out(new Runnable() { public void run() {
			// LKPMain.main declares checked exceptions, which Runnable.run cannot throw, so they
			// are rewrapped.
			try { LKPMain.main(new String[0]); } catch (Exception e) { throw new RuntimeException(e); }
		}});
		assertTrue(s, s.contains("LKP version : 0.1"));
	}

	@Test
	public void searchAppFinishes() {
		String s = out(new Runnable() { public void run() { LKPCSVSearchApp.main(new String[0]); }});
		assertTrue(s, s.contains("LKPCSVSearchApp finished"));
	}

	@Test
	public void storeAppStoresSchemaAndRowsWithPlainText() throws Exception {
		String s = out(new Runnable() { public void run() { LKPCSVStoreApp.main(new String[0]); }});
		assertTrue(s, s.contains("LKPCSVStoreApp finished"));
		// DBAction alone reaches the existing table without rebuilding it, so the counts are
		// exactly what the store app wrote.
		DBAccessor accessor = (DBAccessor) run(NONE, new DBAction()).getElement(DB_ACCESSOR);
		// 5 statements of the RDF file, 4 rdf:type and 2 livesIn from the CSV rows
		assertEquals(11, accessor.getRowCount());
		// Ids run from 1 to 11, one per stored statement.
		assertEquals(11, accessor.getMaxGraphID());
		// With all three keys given, the query matches only the one row equal to that statement.
		assertEquals(NS + "alice " + NS + "livesIn " + NS + "Tokyo", rows(accessor.selectStatement(
				keys(DBAccessor.DB_SUBJ, NS + "alice", DBAccessor.DB_PROP, NS + "livesIn", DBAccessor.DB_OBJ, NS + "Tokyo"))));
	}

	@Test
	public void csvProcedureTypesCellsAndLinksRows() {
		// The order matters: the RDF schema and the CSV rows must both be in the context before
		// the procedure reads them.
		Model m = (Model) run(NONE, new RDFReadAction(), new CSVReadAction(), new CSVProcedureAction())
				.getElement(RDF_MODEL);
		Resource alice = m.createResource(NS + "alice");
		assertTrue(m.contains(alice, RDF.type, m.createResource(NS + "Person")));
		assertTrue(m.contains(m.createResource(NS + "Osaka"), RDF.type, m.createResource(NS + "City")));
		assertTrue(m.contains(alice, m.createProperty(NS + "livesIn"), m.createResource(NS + "Tokyo")));
		assertFalse(m.contains(alice, m.createProperty(NS + "livesIn"), m.createResource(NS + "Osaka")));
		// 5 schema statements plus 4 rdf:type and 2 livesIn statements, the same total the store
		// app writes.
		assertEquals(11, m.size());
	}

	@Test
	public void csvProcedureLeavesModelOnUndeclaredHeader() {
		// CSV rows are put straight into the context instead of being read from a file. The first
		// array is the header row.
		Object rows = Arrays.asList(new String[] {"Person", "Dog"}, new String[] {"alice", "rex"});
		Model m = (Model) run(with(CSV_MODEL, rows), new RDFReadAction(), new CSVProcedureAction())
				.getElement(RDF_MODEL);
		// The result must be the reader's own model, unchanged at its 5 schema statements, so
		// nothing was added.
		assertSame(RDFReader.getReader().getModel(), m);
		assertEquals(5, m.size());
	}

	@Test
	public void searchPutsStoredMatchesInContext() {
		table(new String[] {NS + "a", NS + "p", NS + "b"});
		Model m = model(NS + "a", NS + "p", NS + "b");
		// Only the first of the two statements is stored, so the search should match exactly one.
		m.add(model(NS + "a", NS + "p", NS + "c"));
		Model found = (Model) run(with(RDF_MODEL, m), new DBAction(), new SearchModelAction()).getElement(NEW_MODEL);
		assertEquals(1, found.size());
		// contains with a String object checks for a literal, so the match comes back with its
		// object as a literal.
		assertTrue(found.contains(found.createResource(NS + "a"), found.createProperty(NS + "p"), NS + "b"));
	}

	@Test
	public void updateSetsPredicateOfRowsWithSubjectAndObject() throws Exception {
		DBAccessor accessor = table(new String[] {NS + "a", NS + "p", NS + "b"}, new String[] {NS + "a", NS + "p", NS + "c"});
		run(with(RDF_MODEL, model(NS + "a", NS + "q", NS + "b")), new DBAction(), new UpdateModelAction());
		// Only the row matching both subject a and object b takes the new predicate q. The a p c
		// row keeps p.
		assertEquals(NS + "a " + NS + "p " + NS + "c\n" + NS + "a " + NS + "q " + NS + "b",
				rows(accessor.selectStatement(keys(DBAccessor.DB_SUBJ, NS + "a"))));
	}

	@Test
	public void deleteRemovesMatchingRowsOnly() throws Exception {
		DBAccessor accessor = table(new String[] {NS + "a", NS + "p", NS + "b"}, new String[] {NS + "a", NS + "p", NS + "c"});
		run(with(RDF_MODEL, model(NS + "a", NS + "p", NS + "b")), new DBAction(), new DeleteModelAction());
		assertEquals(1, accessor.getRowCount());
		// The delete matches the whole statement, so a p b goes and a p c, which shares its
		// subject and property, stays.
		assertEquals(NS + "a " + NS + "p " + NS + "c", rows(accessor.selectStatement(keys(DBAccessor.DB_PROP, NS + "p"))));
	}

	@Test
	public void accessorSelectsUpdatesAndCounts() throws Exception {
		DBAccessor accessor = table();
		// An empty table reports 0 for both the largest id and the count.
		assertEquals(0, accessor.getMaxGraphID());
		assertEquals(0, accessor.getRowCount());
		accessor.insertStatement(Arrays.asList("s1", "p1", "o1", "1"));
		accessor.insertStatement(Arrays.asList("s2", "p1", "o2", "2"));
		accessor.insertStatement(Arrays.asList("s1", "p2", "o3", "3"));
		assertEquals(3, accessor.getRowCount());
		assertEquals(3, accessor.getMaxGraphID());
		// Subj wins over Prop when both are given without Obj
		assertEquals("s1 p1 o1\ns1 p2 o3", rows(accessor.selectStatement(keys(DBAccessor.DB_SUBJ, "s1", DBAccessor.DB_PROP, "p1"))));
		assertEquals("s1 p1 o1\ns2 p1 o2", rows(accessor.selectStatement(keys(DBAccessor.DB_PROP, "p1"))));
		// With the DB_UPDATE_SO key present, Subj and Obj are rewritten on the rows matching Prop,
		// so s1 p2 o3 becomes s9 p2 o9.
		accessor.updateStatement(keys(DBAccessor.DB_UPDATE_SO, "", DBAccessor.DB_SUBJ, "s9", DBAccessor.DB_OBJ, "o9", DBAccessor.DB_PROP, "p2"));
		assertEquals("s9 p2 o9", rows(accessor.selectStatement(keys(DBAccessor.DB_PROP, "p2"))));
		// '$' and '\\' in a parameter value go into the SQL as they are
		DBModel.getModel().putParam("${table}", "a$1\\b");
		assertEquals("DROP TABLE IF EXISTS a$1\\b", DBModel.getModel().getSQL("dropTable"));
		// a failed insert is not passed over
		accessor.dropStatementTable();
		try {
			accessor.insertStatement(Arrays.asList("s", "p", "o", "4"));
			fail();
		} catch (LKPException e) {
			// expected
		}
	}
}
