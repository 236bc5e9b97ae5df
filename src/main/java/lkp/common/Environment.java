/*
 * Loads key/value settings once from lkp.properties in the working directory and serves them
 * through one shared instance. Callers must run initialize before getProperty, because the lookup
 * reads the loaded Properties.
 */
package lkp.common;

import java.io.FileInputStream;
import java.util.Properties;

import lkp.base.Context;
import lkp.base.Initializable;
import lkp.base.LKPException;

/**
 * Environment
 *
 */
public class Environment implements Initializable {

	private static Environment m_env = null;

	private Properties m_prop = null;
	private String m_properties = "lkp.properties";

	/**
	 * 環境情報取得
	 * @return Enviroment
	 */
	public static Environment getEnvironment() {
		if(m_env == null) {
			m_env = new Environment();
		}
		return m_env;
	}

	/**
	 * 初期化
	 */
	public void initialize(Context context) throws LKPException {
		try {
			// Only the first successful call loads the file; later calls keep the settings already held.
			if(m_prop == null) {
				m_prop = new Properties();
				Properties props = System.getProperties();
				String s = props.getProperty("file.separator");
				String path = props.getProperty("user.dir");	
				try (FileInputStream in = new FileInputStream(path + s + m_properties)) {
					m_prop.load(in);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			m_prop = null;
			throw new LKPException(e);
		}
	}

	/**
	 * プロパティ取得
	 * @param section セクション
	 * @param key キー
	 * @return プロパティ値
	 */
	public String getProperty(String section, String key) {
		if(key == null) {
			return m_prop.getProperty(section);
		}
		// Section and key are joined with a dot, so ("CSV", "FILE") reads the CSV.FILE entry.
		return m_prop.getProperty(section + "." + key);
	}

}
