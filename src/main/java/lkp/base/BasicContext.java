/*
 * Keeps named elements in a HashMap, so putting an existing id replaces its earlier value and
 * getting an unknown id returns null.
 */
package lkp.base;

import java.util.HashMap;
import java.util.Map;

public class BasicContext implements Context {

	private Map<String, Object> m_map = null;

	/**
	 * コンストラクタ
	 */
	public BasicContext() {
		m_map = new HashMap<String, Object>();
	}

	/**
	 * 要素登録
	 * @param id 要素名 
	 * @param object 要素
	 */
	public void putElement(String id, Object object) {
		m_map.put(id, object);
	}

	/**
	 * 要素取得
	 * @param id 要素名
	 * @return 要素
	 */
	public Object getElement(String id) {
		return m_map.get(id);
	}

}
