/*
 * Stands in for the Adobe AIR runtime's Java API (com.adobe.fre), the host that loads the
 * extensions; no registry serves it.
 */
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {

	public FREInvalidObjectException() {
	}

	public FREInvalidObjectException(String message) {
		super(message);
	}
}
