/*
 * Extension entry point that lazily creates one App49Context and returns it on every createContext
 * call. The static sijiu field is read by PayFunction and must hold an instance before a payment
 * call.
 */
package com.pelvaro.app49ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.cyravan.activity.Sijiu;

public class App49Extension implements FREExtension
{
	public static App49Context content;
	public static Sijiu sijiu;

	@Override
	public FREContext createContext(String extId)
	{
		if (content == null)
		{
			content = new App49Context();
		}
		return content;
	}

	@Override
	public void dispose()
	{

	}

	@Override
	public void initialize()
	{

	}

}
