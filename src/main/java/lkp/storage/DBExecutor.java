/*
 * Holds one JDBC connection, opened by initialize from the DB section of the environment settings.
 * It runs SQL text either directly through a Statement or through a PreparedStatement whose
 * placeholders are filled from parallel lists of type names and string values. Every method
 * catches its own exceptions and prints them; query methods then return null and exec(String)
 * returns normally, while initialize and the parameterised exec rethrow them as LKPException, and
 * each exec closes its statement. String parameters pass through changeEncoding and are bound as
 * they are, and plain SQL given to exec(String) passes through changeEncoding.
 */
package lkp.storage;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import lkp.base.Context;
import lkp.base.Initializable;
import lkp.base.LKPException;
import lkp.common.Environment;

/**
 * DB接続、SQLの実行を行うクラス
 */
public class DBExecutor implements Initializable {
	private static DBExecutor m_executor = null;
	private Connection m_con = null;

	public static DBExecutor getDBExecutor() {
		if (m_executor == null) {
			m_executor = new DBExecutor();
		}
		return m_executor;
	}
	
	private DBExecutor() {}
	
	/**
	 * 環境設定ファイルを読み込みDB接続を行う。
	 */
	public void initialize(Context context) {
		try {
			Class.forName( Environment.getEnvironment().getProperty("DB", "DRIVER") );
			m_con = DriverManager.getConnection(
					Environment.getEnvironment().getProperty("DB", "URL"),
					Environment.getEnvironment().getProperty("DB", "USER"),
					Environment.getEnvironment().getProperty("DB", "PASSWD")
				);
		} catch(Exception e) {
			e.printStackTrace();
			throw new LKPException(e);
		}
	}

	/**
	 * DB切断処理
	 */
	public void destroy() {
		try {
			m_con.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * select系SQL実行
	 * @param sql SQL文字列
	 * @return ResultSet
	 */
	public ResultSet execQuery(String sql) {
		try {
			Statement st = m_con.createStatement();
			return st.executeQuery(sql);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * select系SQL実行
	 * @param sql SQL文字列
	 * @param types パラメータの型リスト
	 * @param param  プリペアドステートメント用のパラメータ
	 * @return ResultSet
	 */
	public ResultSet execQuery(String sql, List<String> types, List<String> param) {
		try {
			PreparedStatement st = m_con.prepareStatement(sql, PreparedStatement.NO_GENERATED_KEYS);
			// JDBC indexes start at 1, so position i binds param[i-1]; types needs at least
			// param.size() entries. Type names are compared ignoring case, and any name other than
			// String or int aborts before execution and returns null, as does an int value that
			// Integer.valueOf cannot parse.
			int size = param.size();
			for (int i=1;i<=size;i++) {
				String t = types.get(i-1);
				if (t.equalsIgnoreCase("String")) {
					// The value is bound as it is, e.g. abc is stored as abc.
					String str = changeEncoding(param.get(i-1));
					st.setString(i, str);
				} else if (t.equalsIgnoreCase("int")) {
					st.setInt(i, Integer.valueOf(param.get(i-1)));
				} else {
					throw new Exception("Illegal type");
				}
			}
			// Prints the statement through the driver's toString before it runs.
			System.out.println(st.toString());
			return st.executeQuery();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * INSERT UPDATE DELETE 系のSQLを実行するメソッド
	 * @param sql SQL文字列
	 */
	public void exec(String sql) {
		try (Statement st = m_con.createStatement()) {
			st.execute( changeEncoding(sql) );
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * INSERT UPDATE DELETE 系のSQLを実行するメソッド
	 * @param sql SQL文字列
	 * @param types パラメータの型リスト
	 * @param param  プリペアドステートメント用のパラメータ
	 */
	public void exec(String sql, List<String> types, List<String> param) {
		// Binding follows the same rules as the parameterised execQuery.
		try (PreparedStatement st = m_con.prepareStatement(sql, PreparedStatement.NO_GENERATED_KEYS)) {
			int size = param.size();
			for (int i=1;i<=size;i++) {
				String t = types.get(i-1);
				if (t.equalsIgnoreCase("String")) {
					String str = changeEncoding(param.get(i-1));
					st.setString(i, str);
				} else if (t.equalsIgnoreCase("int")) {
					st.setInt(i, Integer.valueOf(param.get(i-1)));
				} else {
					throw new Exception("Illegal type");
				}
			}
			st.executeUpdate();
			// Printed only after executeUpdate returns, so statements that threw are not echoed.
			System.out.println(st.toString());
		} catch(Exception e) {
			e.printStackTrace();
			throw new LKPException(e);
		}
	}
	
	/**
	 * DB用のエンコーディング変換を行う。<br/>
	 * @param str 変換したい文字列
	 * @return 変換されたエンコーディングの文字列
	 */
	private String changeEncoding(String str) {
		// Encodes with the configured charset and decodes with the same one; a missing or
		// unsupported charset, or a null str, throws, and str is then returned unchanged.
		try {
			return new String(str.getBytes(Environment.getEnvironment().getProperty("DB", "ENCODING")),
					Environment.getEnvironment().getProperty("DB", "ENCODING"));
		} catch(Exception e) {
			return str;
		}
	}
}
