/*
 * Process-wide mutable statics that every caller shares. Order fields start empty until set.
 */
package com.cyravan.unionpay;

/**
 * 银联支付插件的参数: the order fields XmlDefinition writes into the plug-in's messages.
 */
public class Upomp_Pay_Info {
	/**
	 * Star_Upomp_Pay uses this as its log tag.
	 */
	public static String tag = "Upomp_Pay";
	public static String merchantId = "";
	public static String merchantOrderId = "";
	public static String merchantOrderTime = "";
	public static String merchantOrderAmt = "";
	public static String merchantName = "";
	public static String merchantOrderDesc = "";
	public static String cupsQid = "";
	public static String transTimeout = "";
	/**
	 * The only field with a preset value, the server's notify address.
	 */
	public static String backEndUrl = "http://sdk.gamehub.example/pay2/unionpay/notify";
	public static String merchant_public_cer = "";
	// 交易类型: 消费, 查询
	public static String[] type = { "01", "02" };
}
