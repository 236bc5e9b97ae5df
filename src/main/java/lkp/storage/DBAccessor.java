/*
 * Runs storage operations on subject/predicate/object statements as SQL. Each public method first
 * puts the configured table name into the shared DBModel as ${table}. It then fetches a named SQL
 * template with getSQL and hands it to DBExecutor, together with a list of parameter type names
 * and their values. One instance is kept in a static field and bound to the model and executor
 * passed on the first getDBAccessor call. The model must have loaded its templates, and the
 * executor must have opened its connection, before any method here runs.
 */
package lkp.storage;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lkp.base.Context;
import lkp.base.Initializable;
import lkp.base.LKPException;
import lkp.common.Environment;

/**
 * DBの初期化/削除/DML全般を行うクラス
 */
public class DBAccessor implements Initializable {
	/**
	 * Keys of the params maps read by updateStatement and selectStatement.
	 */
	public static final String DB_SUBJ 		= "Subj";
	public static final String DB_PROP 		= "Prop";
	public static final String DB_OBJ 		= "Obj";
	/**
	 * Only the presence of these two keys is tested; their values are never read.
	 */
	public static final String DB_UPDATE_P 	= "UpdateP";
	public static final String DB_UPDATE_SO	= "UpdateSO";

	private static DBAccessor m_accessor = null;
	private DBModel m_model = null;
	private DBExecutor m_executor = null;

	/**
	 * The arguments are used only on the first call; later calls return the existing instance with
	 * the model and executor it was first given.
	 */
	public static DBAccessor getDBAccessor(DBModel model, DBExecutor executor) {
		if (m_accessor == null) {
			m_accessor = new DBAccessor();
			m_accessor.m_model = model;
			m_accessor.m_executor = executor;
		}
		return m_accessor;
	}

	private DBAccessor() {}
	
	/**
	 * 初期化処理（処理なし）
	 */
	public void initialize(Context context) {}

	/**
	 * DBの初期化メソッド。<br/>
	 * テーブルを作成する。
	 */
	public void createStatementTable() {
		// The ${column} value stays in the model's parameter map after this call, since nothing
		// here clears it.
		m_model.putParam(
				"${table}",
				Environment.getEnvironment().getProperty("createStatementTable", "table")
			);
		m_model.putParam(
				"${column}",
				Environment.getEnvironment().getProperty("createStatementTable", "column")
			);
		m_executor.exec( m_model.getSQL("createStatementTable") );
	}

	/**
	 * DBの初期化メソッド。<br/>
	 * DBのテーブルを削除する。
	 */
	public void dropStatementTable() {
		// Failures while building or running the drop are printed and not rethrown, so the caller
		// carries on either way.
		try {
			m_model.putParam(
					"${table}",
					Environment.getEnvironment().getProperty("createStatementTable", "table")
				);
			m_executor.exec( m_model.getSQL("dropTable") );
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * レコードを挿入するメソッド。<br/>
	 * @param params<br/>
	 * <table border="1">
	 * <tr>
	 *   <th>パラメータ</th>
	 *   <th>説明</th>
	 * </tr>
	 * <tr>
	 *   <td>Subj</td>
	 *   <td>主語</td>
	 * </tr>
	 * <tr>
	 *   <td>Prop</td>
	 *   <td>述語</td>
	 * </tr>
	 * <tr>
	 *   <td>Obj</td>
	 *   <td>目的語</td>
	 * </tr>
	 * <tr>
	 *   <td>ID</td>
	 *   <td>グラフID</td>
	 * </tr>
	 * </table>
	 */
	public void insertStatement(List<String> params) {
		m_model.putParam(
				"${table}",
				Environment.getEnvironment().getProperty("createStatementTable", "table")
			);
		// DBExecutor pairs the i-th type with the i-th entry of params, so params must hold
		// subject, predicate, object and then the graph ID as a decimal string such as "3", which
		// is bound with setInt.
		ArrayList<String> types = new ArrayList<String>();
		types.add("String");
		types.add("String");
		types.add("String");
		types.add("int");
		m_executor.exec( m_model.getSQL("insertStatement"), types, params );
	}

	/**
	 * レコードを削除するメソッド。<br/>
	 * @param params<br/>
	 * <table border="1">
	 * <tr>
	 *   <th>パラメータ</th>
	 *   <th>説明</th>
	 * </tr>
	 * <tr>
	 *   <td>Subj</td>
	 *   <td>主語</td>
	 * </tr>
	 * <tr>
	 *   <td>Prop</td>
	 *   <td>述語</td>
	 * </tr>
	 * <tr>
	 *   <td>Obj</td>
	 *   <td>目的語</td>
	 * </tr>
	 * </table>
	 */
	public void deleteStatement(List<String> params) {
		m_model.putParam(
				"${table}",
				Environment.getEnvironment().getProperty("createStatementTable", "table")
			);
		// Three string values bound in list order, which must match the placeholder order of the
		// deleteStatement template.
		ArrayList<String> types = new ArrayList<String>();
		types.add("String");
		types.add("String");
		types.add("String");
		m_executor.exec( m_model.getSQL("deleteStatement"), types, params );
	}

	/**
	 * レコードを更新するメソッド。<br/>
	 * @param params<br/>
	 * <table border="1">
	 * <tr>
	 *   <th>パラメータキー（共通）</th>
	 *   <th>説明</th>
	 * </tr>
	 * <tr>
	 *   <td>UpdateP / UpdateSO</td>
	 *   <td>更新するカラムの種別<br/>
	 *   UpdateP : 述語カラムを更新する<br/>
	 *   UpdateSO : 主語、目的語カラムを更新する</td>
	 * </tr>
	 * <tr>
	 *   <td>Subj</td>
	 *   <td>主語</td>
	 * </tr>
	 * <tr>
	 *   <td>Prop</td>
	 *   <td>述語</td>
	 * </tr>
	 * <tr>
	 *   <td>Obj</td>
	 *   <td>目的語</td>
	 * </tr>
	 * </table>
	 */
	public void updateStatement(Map<String, String> params) {
		m_model.putParam(
				"${table}",
				Environment.getEnvironment().getProperty("createStatementTable", "table")
			);
		ArrayList<String> types = new ArrayList<String>();
		ArrayList<String> lists = new ArrayList<String>();
		String kind = "";
		// UpdateSO is tested first, so a map holding both keys takes this branch; values are bound
		// as subject, object, predicate, the order the updateStatementSO template must expect.
		if (params.containsKey(DB_UPDATE_SO)) {
			kind = "updateStatementSO";
			types.add("String");
			types.add("String");
			types.add("String");
			
			lists.add(params.get(DB_SUBJ));
			lists.add(params.get(DB_OBJ));
			lists.add(params.get(DB_PROP));
		} else if (params.containsKey(DB_UPDATE_P)) {
			kind = "updateStatementP";
			types.add("String");
			types.add("String");
			types.add("String");
			
			// Bound as predicate, subject, object for the updateStatementP template.
			lists.add(params.get(DB_PROP));
			lists.add(params.get(DB_SUBJ));
			lists.add(params.get(DB_OBJ));
		}
		m_executor.exec( m_model.getSQL(kind), types, lists );
	}

	/**
	 * レコードを取得するメソッド。<br/>
	 * @param params<br/>
	 * <table border="1">
	 * <tr>
	 *   <th>パラメータキー（共通）</th>
	 *   <th>説明</th>
	 * </tr>
	 * <tr>
	 *   <td>Subj</td>
	 *   <td>主語</td>
	 * </tr>
	 * <tr>
	 *   <td>Prop</td>
	 *   <td>述語</td>
	 * </tr>
	 * <tr>
	 *   <td>Obj</td>
	 *   <td>目的語</td>
	 * </tr>
	 * </table>
	 */
	public ResultSet selectStatement(Map<String, String> params) {
		m_model.putParam(
				"${table}",
				Environment.getEnvironment().getProperty("createStatementTable", "table")
			);
		ArrayList<String> types = new ArrayList<String>();
		ArrayList<String> lists = new ArrayList<String>();
		String kind = "";
		// The most specific match wins: all three keys select by the full triple; otherwise a
		// subject alone is used even if Prop is present, e.g. {Subj, Prop} runs selectStatementS
		// bound with the subject only.
		if (params.containsKey(DB_SUBJ) && params.containsKey(DB_PROP) && params.containsKey(DB_OBJ)) {
			kind = "selectStatementSPO";
			types.add("String");
			types.add("String");
			types.add("String");
			
			lists.add(params.get(DB_SUBJ));
			lists.add(params.get(DB_PROP));
			lists.add(params.get(DB_OBJ));
		} else if (params.containsKey(DB_SUBJ)) {
			kind = "selectStatementS";
			types.add("String");
			lists.add(params.get(DB_SUBJ));
		} else if (params.containsKey(DB_PROP)) {
			kind = "selectStatementP";
			types.add("String");
			lists.add(params.get(DB_PROP));
		}
		// The ResultSet comes straight from the executor and is null when the query failed; the
		// caller reads it.
		return m_executor.execQuery( m_model.getSQL(kind), types, lists );
	}

	/**
	 * DBに登録されている最大のグラフIDを取得するメソッド。<br/>
	 * @return 最大のグラフID。
	 */
	public int getMaxGraphID() {
		return getIntValue("getMaxGraphID");
	}

	/**
	 * DBに登録されている統計文数(レコード数)を取得するメソッド。<br/>
	 * @return 登録されている統計文数(レコード数)。
	 */
	public int getRowCount() {
		return getIntValue("getRowCount");
	}

	/**
	 * getMaxGraphID getRowCount内共通処理
	 * @return 取得処理の結果。
	 */
	private int getIntValue(String name) {
		// The template runs with no bound parameters and column 1 of the first row is read; an
		// empty result gives 0, and any exception, including a null ResultSet from a failed query,
		// is printed and rethrown as LKPException.
		try {
			m_model.putParam(
					"${table}",
					Environment.getEnvironment().getProperty("createStatementTable", "table")
				);
			ResultSet rs = m_executor.execQuery( m_model.getSQL(name) );
			try (Statement st = rs.getStatement()) {
				if (!rs.next())
					return 0;
				return rs.getInt(1);
			}
		} catch(Exception e) {
			e.printStackTrace();
			throw new LKPException(e);
		}
	}
}
