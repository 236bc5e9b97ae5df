/*
 * Step contract: setUp receives a context, canDo may reject, doIt runs, tearDown returns the
 * context.
 */
package lkp.action;

import lkp.base.Context;
import lkp.base.LKPException;

public interface Action {
	void setUp(Context context);
	void canDo() throws LKPException;
	void doIt();
	Context tearDown();
}
