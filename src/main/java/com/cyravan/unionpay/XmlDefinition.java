/*
 * Builds payment request XML by joining the static Upomp_Pay_Info fields with a given signature.
 * XmlType picks the request: 3 is LanchPay.Req, 4 is QueryOrder.Req, 7 is SubmitOrder.Req, and 6
 * and 8 both give the same Cancel.Req body. Values are inserted as plain text with no escaping, so
 * the fields and signature must not hold XML markup characters. Callers must set the static fields
 * first.
 */
package com.cyravan.unionpay;

/**
 * 生成银联请求报文的工具类
 */
public class XmlDefinition {
	
	/**
	 * temp is placed as-is inside the sign element. Any XmlType not listed falls to default and
	 * the method returns null.
	 */
	public static String ReturnXml(String temp, int XmlType) {
		String Xml = null;
		switch (XmlType) {
		case 6:
			 Xml = "<?xml version='1.0' encoding='utf-8' standalone='yes'?>"
				+ "<upomp  application='Cancel.Req' version='1.0.0'>"
				+ "<merchantId>"
				+ Upomp_Pay_Info.merchantId		                //商户号
				+ "</merchantId>"
				+ "<merchantOrderId>"
				+ Upomp_Pay_Info.merchantOrderId		        //商户订单号
				+ "</merchantOrderId>"
				+ "<merchantOrderTime>"
				+ Upomp_Pay_Info.merchantOrderTime	            //商户订单提交时间
				+ "</merchantOrderTime>"
				+ "<merchantOrderAmt>"
				+ Upomp_Pay_Info.merchantOrderAmt  				//商户订单的消费总金额
				+ "</merchantOrderAmt>"
				+ "<cupsQid>"
				+ Upomp_Pay_Info.cupsQid			        	//银联系统参考号
				+ "</cupsQid>"
				+ "<backEndUrl>"
				+ Upomp_Pay_Info.backEndUrl                		//后台通知url
				+ "</backEndUrl>"
				+ "<sign>"
				+ temp                                   		//签名
				+ "</sign>"
				+ "<merchantPublicCert>"        
				+ Upomp_Pay_Info.merchant_public_cer     		//商户公钥证书
				+ "</merchantPublicCert></upomp>";
			 return Xml;
			 
		// The launch request holds only merchant id, order id, order time and sign, with no
		// certificate. This is the type the payment fragment uses.
		case 3:
			Xml = "<?xml version='1.0' encoding='UTF-8' ?><upomp  application='LanchPay.Req' version='1.0.0' >"
				+ "<merchantId>"
				+ Upomp_Pay_Info.merchantId
				+ "</merchantId>"
				+ "<merchantOrderId>"
				+ Upomp_Pay_Info.merchantOrderId
				+ "</merchantOrderId>"
				+ "<merchantOrderTime>"
				+ Upomp_Pay_Info.merchantOrderTime
				+ "</merchantOrderTime>"
				+ "<sign>"
				+ temp
				+ "</sign>"
				+ "</upomp>";
			return Xml;
			
		// The query request reads its transType from Upomp_Pay_Info.type[1], so that array needs
		// at least two entries.
		case 4:
			Xml = "<?xml version='1.0' encoding='utf-8' standalone='yes'?>"
				+ "<upomp  application='QueryOrder.Req' version='1.0.0'><transType>"
				+ Upomp_Pay_Info.type[1]
				+ "</transType>"
				+ "<merchantId>"
				+ Upomp_Pay_Info.merchantId
				+ "</merchantId>"
				+ "<merchantOrderId>"
				+ Upomp_Pay_Info.merchantOrderId
				+ "</merchantOrderId>"
				+ "<merchantOrderTime>"
				+ Upomp_Pay_Info.merchantOrderTime
				+ "</merchantOrderTime>"
				+ "<sign>"
				+ temp
				+ "</sign>"
				+ "<merchantPublicCert>"
				+ Upomp_Pay_Info.merchant_public_cer
				+ "</merchantPublicCert></upomp>";
			return Xml;
			
		case 8:
			 Xml = "<?xml version='1.0' encoding='utf-8' standalone='yes'?>"
				+ "<upomp  application='Cancel.Req' version='1.0.0'>"
				+ "<merchantId>"
				+ Upomp_Pay_Info.merchantId		                //商户号
				+ "</merchantId>"
				+ "<merchantOrderId>"
				+ Upomp_Pay_Info.merchantOrderId		        //商户订单号
				+ "</merchantOrderId>"
				+ "<merchantOrderTime>"
				+ Upomp_Pay_Info.merchantOrderTime	            //商户订单提交时间
				+ "</merchantOrderTime>"
				+ "<merchantOrderAmt>"
				+ Upomp_Pay_Info.merchantOrderAmt  				//商户订单的消费总金额
				+ "</merchantOrderAmt>"
				+ "<cupsQid>"
				+ Upomp_Pay_Info.cupsQid			        	//银联系统参考号
				+ "</cupsQid>"
				+ "<backEndUrl>"
				+ Upomp_Pay_Info.backEndUrl                		//后台通知url
				+ "</backEndUrl>"
				+ "<sign>"
				+ temp                                   		//签名
				+ "</sign>"
				+ "<merchantPublicCert>"        
				+ Upomp_Pay_Info.merchant_public_cer     		//商户公钥证书
				+ "</merchantPublicCert></upomp>";
			return Xml;
			
		// The submit request is the only one that adds merchant name, order description and
		// timeout. Amount and back-end address are also sent.
		case 7:
			Xml = "<?xml version='1.0' encoding='utf-8' standalone='yes'?>"
				+ "<upomp  application='SubmitOrder.Req' version='1.0.0'>"
				+ "<merchantName>"
				+ Upomp_Pay_Info.merchantName
				+ "</merchantName>"
				+ "<merchantId>"
				+ Upomp_Pay_Info.merchantId
				+ "</merchantId>"
				+ "<merchantOrderId>"
				+ Upomp_Pay_Info.merchantOrderId
				+ "</merchantOrderId>"
				+ "<merchantOrderTime>"
				+ Upomp_Pay_Info.merchantOrderTime
				+ "</merchantOrderTime>"
				+ "<merchantOrderAmt>"
				+ Upomp_Pay_Info.merchantOrderAmt
				+ "</merchantOrderAmt>"
				+ "<merchantOrderDesc>"
				+ Upomp_Pay_Info.merchantOrderDesc
				+ "</merchantOrderDesc>"
				+ "<transTimeout>"
				+ Upomp_Pay_Info.transTimeout
				+ "</transTimeout>"
				+ "<backEndUrl>"
				+ Upomp_Pay_Info.backEndUrl
				+ "</backEndUrl>"
				+ "<sign>"
				+ temp
				+ "</sign>"
				+ "<merchantPublicCert>"
				+ Upomp_Pay_Info.merchant_public_cer
				+ "</merchantPublicCert></upomp>";
			return Xml;
			
		default:
			break;
		}
		return Xml;
	}
}
