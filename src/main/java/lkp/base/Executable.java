package lkp.base;

/**
 * Executable
 *
 */
public interface Executable {

	/**
	 * 実行
	 * @throws LKPException
	 */
	public void execute() throws LKPException;

}
