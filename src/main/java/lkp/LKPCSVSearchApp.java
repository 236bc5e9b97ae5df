/*
 * Creates the default platform, initializes it with a new basic context and executes it without
 * adding any actions.
 */
package lkp;

import lkp.base.BasicContext;
import lkp.platform.Platform;
import lkp.platform.PlatformFactory;

public class LKPCSVSearchApp {
	// gateway
	// input args : none
	public static void main(String[] args) {
		Platform p = PlatformFactory.createDefaultPlatform();

		p.initialize(new BasicContext());
		p.execute();

		System.out.println("LKPCSVSearchApp finished");
	}
}
