/*
 * Pull-parses a UTF-8 XML stream and copies the text of any merchantId, merchantOrderId and
 * merchantOrderTime elements into a fresh GetValue, logging each one and then printing the object.
 * Nothing is returned, and parser or stream errors are thrown to the caller.
 */
package com.cyravan.unionpay;

import android.util.Log;
import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * xml元素保存的工具类
 */
public class Xmlpar {
	public  void XMLparser(InputStream xml) throws Exception {
		GetValue SaveGetValue =new GetValue();
        XmlPullParser  parser =Xml.newPullParser(); //得到解析器
        String merchantIdValue=null;
        String merchantOrderIdValue=null;
        String merchantOrderTimeValue=null;
        String tag="Mymessage";
        parser.setInput(xml,"UTF-8");
        
        int  eventType =parser.getEventType();
        // nextText moves the parser to the element's end tag, so the next() below resumes after
        // that element.
        while(eventType!=XmlPullParser.END_DOCUMENT){
        	switch(eventType){
        	case  XmlPullParser.START_TAG:
        		// When an element appears more than once, the later text overwrites the earlier
        		// value in GetValue.
        		if("merchantId".equals(parser.getName())){
        			SaveGetValue.setMerchantId(parser.nextText());
        			merchantIdValue=SaveGetValue.getMerchantId();
        			Log.d(tag,"______-___________"+merchantIdValue);
        		}
        		if("merchantOrderId".equals(parser.getName())){
        			SaveGetValue.setMerchantOrderId(parser.nextText());
        			merchantOrderIdValue=SaveGetValue.getMerchantOrderId();
        			Log.d(tag,"______-___________"+merchantOrderIdValue);
        		}
        		if("merchantOrderTime".equals(parser.getName())){
        			SaveGetValue.setMerchantOrderTime(parser.nextText());
        			merchantOrderTimeValue=SaveGetValue.getMerchantOrderTime();
        			Log.d(tag,"______-___________"+merchantOrderTimeValue);
        		}
        		break;
        	}
        	eventType =parser.next();
        }	
        System.out.println(SaveGetValue);
    }	
}
