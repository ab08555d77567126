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
	public FREObject call(FREContext arg0, FREObject[] arg1)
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
		try
		{
			appid = arg1[0].getAsString();
			appkey = arg1[1].getAsString();
			goods_name=arg1[2].getAsString();
			goods_info = arg1[3].getAsString();
			amount = arg1[4].getAsString();
			agent = arg1[5].getAsString();
			server_id = arg1[6].getAsString();
			subject = arg1[7].getAsString();
			Multiple =arg1[8].getAsInt();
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
		App49Extension.sijiu.recharge(appid, appkey,"",goods_name ,goods_info , amount, agent,"", server_id,"", subject,Multiple);
		return null;
	}

}
