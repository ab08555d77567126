/*
 * Stands in for the Adobe AIR runtime's Java API (com.adobe.fre), the host that loads the
 * extensions; no registry serves it.
 */
package com.adobe.fre;

/**
 * No method here checks the calling thread, so this stub never throws FREWrongThreadException,
 * unlike AIR, which throws it when an FREObject is used off the thread running the extension call.
 */
public class FREObject {

	private final Object value;

	private FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(int value) throws FREWrongThreadException {
		return new FREObject(Integer.valueOf(value));
	}

	public static FREObject newObject(double value) throws FREWrongThreadException {
		return new FREObject(Double.valueOf(value));
	}

	public static FREObject newObject(boolean value) throws FREWrongThreadException {
		return new FREObject(Boolean.valueOf(value));
	}

	public static FREObject newObject(String value) throws FREWrongThreadException {
		return new FREObject(value);
	}

	public String getAsString() throws IllegalStateException, FRETypeMismatchException,
			FREInvalidObjectException, FREWrongThreadException {
		if (!(value instanceof String)) {
			throw new FRETypeMismatchException("not a String: " + value);
		}
		return (String) value;
	}

	public int getAsInt() throws IllegalStateException, FRETypeMismatchException,
			FREInvalidObjectException, FREWrongThreadException {
		if (!(value instanceof Integer)) {
			throw new FRETypeMismatchException("not an int: " + value);
		}
		return ((Integer) value).intValue();
	}

	public double getAsDouble() throws IllegalStateException, FRETypeMismatchException,
			FREInvalidObjectException, FREWrongThreadException {
		if (!(value instanceof Number)) {
			throw new FRETypeMismatchException("not a Number: " + value);
		}
		return ((Number) value).doubleValue();
	}

	public boolean getAsBool() throws IllegalStateException, FRETypeMismatchException,
			FREInvalidObjectException, FREWrongThreadException {
		if (!(value instanceof Boolean)) {
			throw new FRETypeMismatchException("not a Boolean: " + value);
		}
		return ((Boolean) value).booleanValue();
	}
}
