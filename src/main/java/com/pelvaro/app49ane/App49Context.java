package com.pelvaro.app49ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.cyravan.activity.Sijiu;

import java.util.HashMap;
import java.util.Map;

public class App49Context extends FREContext
{

	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// The runtime calls this right after creating the context, before any function.
		App49Extension.sijiu = new Sijiu(getActivity());
		Map<String, FREFunction> map = new HashMap<String, FREFunction>();
		map.put("PayFunction", new PayFunction());
		return map;
	}

	@Override
	public void dispose()
	{

	}

}
