/*
 * Declares an initializable, executable step whose output Context is read through getResult.
 */
package lkp.procedure;

import lkp.base.Context;
import lkp.base.Executable;
import lkp.base.Initializable;

public interface Procedure extends Initializable, Executable {

	public Context getResult();

}
