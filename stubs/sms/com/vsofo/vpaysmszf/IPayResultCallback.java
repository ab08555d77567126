/*
 * Stand-in for the SMS billing SDK's callback interface (a billing service, not rebuilt here).
 */
package com.vsofo.vpaysmszf;

public interface IPayResultCallback {
	void onPayResult(int state, String content, String order);
}
