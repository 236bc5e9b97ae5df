/*
 * Creates the default Platform, a new SimplePlatform on every call.
 */
package lkp.platform;

public class PlatformFactory {

	public static Platform createDefaultPlatform() {
		return new SimplePlatform();
	}

}
