/*
 * Initializes the shared environment with a null argument and prints the VERSION property of its
 * LKP section.
 */
package lkp;

import lkp.common.Environment;

public class LKPMain {
		// gateway
	public static void main(String[] args) throws Exception {
		Environment.getEnvironment().initialize(null);
		System.out.println("LKP version : " + 
						   Environment.getEnvironment().getProperty("LKP", "VERSION"));
	}
}
