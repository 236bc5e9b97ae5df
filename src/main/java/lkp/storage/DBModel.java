/*
 * Loads named SQL templates from the file set as SQL/FILE and returns them with ${...}
 * placeholders replaced from a shared parameter map. Loading feeds each trimmed line into a small
 * state machine. A non-comment line at the start or after a '#' comment names a template, the
 * following non-comment lines form its body, and the next comment line or the end of file stores
 * the pair. Values set with putParam apply to every later getSQL until clearParam is called.
 */
package lkp.storage;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lkp.base.Context;
import lkp.base.Initializable;
import lkp.base.LKPException;
import lkp.common.Environment;

/**
 * DBModelクラス<br/>
 * SQL読み込み、SQL文字列へのパラメータ代入などを行う。
 */
public class DBModel implements Initializable {
	private static DBModel m_model = null;

	/**
	 * m_map holds template name to body; m_param holds placeholder text to replacement value.
	 */
	private Map<String, StringBuffer> m_map = new HashMap<String, StringBuffer>();
	private Map<String, String> m_param = new HashMap<String, String>();

	/**
	 * Name and body of the template being read; both are reset to null once it is stored.
	 */
	private String m_index = null;
	private StringBuffer m_buffer = null;

	private static final int LOAD_STATE_INIT = 0;
	private static final int LOAD_STATE_COMMENT = 1;
	private static final int LOAD_STATE_INDEX = 2;
	private static final int LOAD_STATE_SQL = 3;
	private static final int LOAD_STATE_FINAL = 4;

	private int m_loading = LOAD_STATE_INIT;

	public static DBModel getModel() {
		if (m_model == null) {
			m_model = new DBModel();
		}
		return m_model;
	}
	/**
	 * コンストラクタ
	 */
	private DBModel() {}

	/**
	 * SQLファイルを読み込む。<br/>
	 * SQLファイルは「コメント」「インデックス」「SQL」の３つのパートから構成される。
	 * インデックスと、SQLは複数ペアで同じファイルに定義することが出来る。
	 */
	public void initialize(Context context) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(
					new FileReader(
							Environment.getEnvironment().getProperty("SQL", "FILE")
						)
					);
			String line;
			m_loading = LOAD_STATE_INIT;
			while ((line = reader.readLine()) != null) {
				extract(line.trim());
			}

			// In FINAL, changeState leaves the state alone, so this extra line falls into
			// extract's storing branch and saves the last template when the file does not end with
			// a comment.
			m_loading = LOAD_STATE_FINAL;
			extract("dummy_line");
			reader.close();
		} catch(Exception e) {
			e.printStackTrace();
			throw new LKPException(e);
		}
	}

	/**
	 * SQLへのパラメータを追加する。<br/>
	 * @param key パラメータキー文字列。
	 * @param value SQLへ代入するパラメータ値。
	 */
	public void putParam(String key, String value) {
		m_param.put(key, value);
	}

	/**
	 * パラメータクリア用メソッド。
	 */
	public void clearParam() {
		m_param.clear();
	}

	/**
	 * SQL読み出しメソッド。<br/>
	 * SQLファイルから読み込んだSQL文字列を結合して返す。
	 * @param index SQLのインデックス。
	 * @return 取得されたSQL文字列。
	 */
	public String getSQL(String index) {
		StringBuffer buf = m_map.get(index);
		// substring(0) turns the stored buffer into a String, so substitution never alters the
		// loaded template; an unknown index makes m_map.get return null and this line throw
		// NullPointerException.
		return substitute(buf.substring(0));
	}

	/**
	 * パラメータ置き換え。<br/>
	 * SQL上のパラメータ部分を実際のパラメータ値にパラメータ表を使用して書き換える。
	 * @param sql 置き換え対象のSQL文字列。
	 * @return 置き換え後のSQL文字列。
	 */
	private String substitute(String sql) {
		Set<String> keys = m_param.keySet();
		Iterator<String> it = keys.iterator();
		while (it.hasNext()) {
			String key = it.next();
			String val = m_param.get(key);
			// Each key is escaped so the regex matches it literally, e.g. ${table} becomes
			// \$\{table\}; the value is quoted, so '$' and '\' in it are inserted as they are.
			key = key.replaceAll("\\$", "\\\\\\$");
			key = key.replaceAll("\\{", "\\\\\\{");
			key = key.replaceAll("\\}", "\\\\\\}");
			Pattern pattern = Pattern.compile(key);
			Matcher matcher = pattern.matcher(sql);
			sql = matcher.replaceAll(Matcher.quoteReplacement(val));
		}
		return sql;
	}

	/**
	 * 読み込んだ1行が何を意味するか？を切り出すメソッド。<br/>
	 * @param line SQLファイルから読み込んだ1行。
	 */
	private void extract(String line) {
		// Blank lines return before changeState, so they neither end a template nor join its body.
		if (line.length()==0) {
			return;
		}
		if (line.charAt(0) == '#') {
			changeState("COMMENT");
		} else {
			changeState("NON_COMMENT");
		}

		// Example trace: "# count", "getRowCount", "SELECT COUNT(*)", "FROM t" move through
		// COMMENT, INDEX, SQL, SQL. The body becomes "SELECT COUNT(*) FROM t", because lines are
		// trimmed and joined with one space between them.
		if (m_loading == LOAD_STATE_INDEX) {
			m_index = line;
			m_buffer = new StringBuffer();
		} else if (m_loading == LOAD_STATE_SQL) {
			m_buffer.append(m_buffer.length()>0 ? " " : "").append(line);
		} else {
			// A name with no body lines is not stored; m_index then stays set until the next INDEX
			// line replaces it.
			if (m_index!=null && m_buffer.length()>0) {
				m_map.put(m_index, m_buffer);
				m_index = null;
				m_buffer = null;
			}
		}
	}

	/**
	 * SQLファイル読み込み時のステート変更メソッド。
	 * @param event #始まりの行の場合、COMMENT
	 */
	private void changeState(String event) {
		switch(m_loading) {
		case LOAD_STATE_INIT:
		case LOAD_STATE_COMMENT:
			if ( "COMMENT".equalsIgnoreCase(event) ) {
				m_loading = LOAD_STATE_COMMENT;
			} else {
				m_loading = LOAD_STATE_INDEX;
			}
			break;
		// From INDEX or SQL, any non-comment line leads to SQL, so two templates must be separated
		// by at least one comment line, or the second name and body are appended to the first
		// body.
		case LOAD_STATE_INDEX:
		case LOAD_STATE_SQL:
			if ( "COMMENT".equalsIgnoreCase(event) ) {
				m_loading = LOAD_STATE_COMMENT;
			} else {
				m_loading = LOAD_STATE_SQL;
			}
			break;
		case LOAD_STATE_FINAL:
			break;
		}
	}
}
