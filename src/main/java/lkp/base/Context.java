package lkp.base;

/**
 * Context
 */
public interface Context {

	/**
	 * 要素登録
	 * @param id 要素名 
	 * @param object 要素
	 */
	public void putElement(String id, Object object);

	/**
	 * 要素取得
	 * @param id 要素名
	 * @return 要素
	 */
	public Object getElement(String id);

}
