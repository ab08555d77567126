/*
 * Stands in for the Adobe AIR runtime's Java API (com.adobe.fre), the host that loads the
 * extensions; no registry serves it.
 */
package com.adobe.fre;

public class FRETypeMismatchException extends Exception {

	public FRETypeMismatchException() {
	}

	public FRETypeMismatchException(String message) {
		super(message);
	}
}
