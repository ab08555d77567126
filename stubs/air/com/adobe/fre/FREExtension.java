/*
 * Stands in for the Adobe AIR runtime's Java API (com.adobe.fre), the host that loads the
 * extensions; no registry serves it.
 */
package com.adobe.fre;

public interface FREExtension {

	FREContext createContext(String extId);

	void dispose();

	void initialize();
}
