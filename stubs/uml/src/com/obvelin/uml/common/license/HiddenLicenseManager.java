package com.obvelin.uml.common.license;

/**
 * Stand-in for the host UML modeller's hidden licence check, which is not available: like
 * {@link LicenseManager}, it has no licence to consult, so every feature is refused.
 */
public class HiddenLicenseManager {

	private HiddenLicenseManager() {
	}

	/**
	 * Checks that the licensed feature is enabled, and throws when it is not; there is no licence,
	 * so it always throws.
	 * 
	 * @param featureId
	 *            the licensed feature asked about
	 * @throws IllegalStateException
	 *             always
	 */
	public static void check(String featureId) {
		throw new IllegalStateException(featureId);
	}
}
