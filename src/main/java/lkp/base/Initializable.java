package lkp.base;

/**
 * Initializable
 *
 */
public interface Initializable {

	/**
	 * 初期化
	 * @param context コンテキスト
	 * @throws LKPException
	 */
	public void initialize(Context context) throws LKPException;

}
