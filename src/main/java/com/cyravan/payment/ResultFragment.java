/*
 * Shows the recharge outcome passed in the "tip_info" argument, and turns the host activity's
 * shared pay button into a button that closes the activity.
 */
package com.cyravan.payment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/** 充值结果界面 */
public class ResultFragment extends Fragment implements View.OnClickListener {
	private Button button;
	private TextView result;
	private String tip_info = "";// 充值结果消息

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(getActivity().getResources()
				.getIdentifier("result", "layout",
						getActivity().getPackageName()), null);
		// Taken from the activity's layout, so registering this fragment replaces the click
		// listener the payment fragment set on the same button.
		button = (Button) getActivity().findViewById(
				getActivity().getResources().getIdentifier("pay_button", "id",
						getActivity().getPackageName()));
		result = (TextView) view.findViewById(getActivity().getResources()
				.getIdentifier("result_message", "id",
						getActivity().getPackageName()));
		// getArguments must be non-null here, because there is no saved-state or intent fallback.
		tip_info = getArguments().getString("tip_info");

		button.setOnClickListener(this);

		//显示充值结果
		if (!"".equals(tip_info) && !"null".equals(tip_info))
			result.setText(tip_info);
		return view;
	}

	@Override
	public void onClick(View v) {
		//充值成功后 返回游戏界面
		if (v.getId() == getActivity().getResources().getIdentifier(
				"pay_button", "id", getActivity().getPackageName())) {
			getActivity().finish();
		}
	}

}
