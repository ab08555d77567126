/*
 * Reads nine ActionScript arguments describing a purchase and passes them to recharge on
 * App49Extension.sijiu, with empty strings in three fixed positions. The ninth argument is an
 * integer multiplier that defaults to 10.
 */
package com.pelvaro.app49ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class PayFunction implements FREFunction
{

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		String appid = null;
		String appkey = null;
		String goods_name=null;
		String goods_info = null;
		String amount = null;
		String agent = null;
		String server_id = null;
		String subject = null;
		int Multiple=10;
		// Arguments are read in order. If one read throws, the later ones are skipped and keep
		// null, or 10 for Multiple, yet recharge is still called with them.
		try
		{
			appid = args[0].getAsString();
			appkey = args[1].getAsString();
			goods_name=args[2].getAsString();
			goods_info = args[3].getAsString();
			amount = args[4].getAsString();
			agent = args[5].getAsString();
			server_id = args[6].getAsString();
			subject = args[7].getAsString();
			Multiple =args[8].getAsInt();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (FRETypeMismatchException e)
		{
			e.printStackTrace();
		}
		catch (FREInvalidObjectException e)
		{
			e.printStackTrace();
		}
		catch (FREWrongThreadException e)
		{
			e.printStackTrace();
		}
		// Call order is appid, appkey, empty, goods_name, goods_info, amount, agent, empty,
		// server_id, empty, subject, Multiple.
		App49Extension.sijiu.recharge(appid, appkey,"",goods_name ,goods_info , amount, agent,"", server_id,"", subject,Multiple);
		return null;
	}

}
