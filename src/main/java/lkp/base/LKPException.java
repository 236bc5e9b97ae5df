/*
 * Unchecked exception for failed steps, thrown bare, with a message or around a caught exception.
 */
package lkp.base;

public class LKPException extends RuntimeException {

	public LKPException() {
		super();
	}

	public LKPException(String message) {
		super(message);
	}

	public LKPException(Throwable cause) {
		super(cause);
	}

}
