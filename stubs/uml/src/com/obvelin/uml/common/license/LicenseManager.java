package com.obvelin.uml.common.license;

/**
 * Stand-in for the host UML modeller's licence manager, which is not available: no licence can be
 * obtained or checked, so every feature is reported as not enabled.
 */
public class LicenseManager {

	private LicenseManager() {
	}

	/**
	 * Tells whether the licensed feature is enabled for the product code. There is no licence
	 * to consult, so the answer is always false, whatever the arguments.
	 * 
	 * @param featureId
	 *            the licensed feature asked about
	 * @param productCode
	 *            the product code of the caller
	 * @param showDialog
	 *            whether the host would tell the user about a missing licence
	 */
	public static boolean isFeatureEnable(String featureId, int productCode, boolean showDialog) {
		return false;
	}
}
