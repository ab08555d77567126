/*
 * Shows a password-recovery help screen whose text and phone number come from AppConfig.content
 * and AppConfig.phone, used only when both are non-empty. The back button swaps a new
 * Loginfragment into main_frame, sliding in from the left. The phone button opens a Phonedialog
 * tagged "find", whose confirm button dials the number.
 */
package com.cyravan.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyravan.adapter.Phonedialog;
import com.cyravan.app.AppConfig;

public class FindPsfragment extends Fragment implements View.OnClickListener {
	private Button backButton, phoneButton;
	private FragmentTransaction transaction;
	private String phone = "";
	private TextView textView;
	private Phonedialog pdialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(
				getActivity().getResources().getIdentifier("findpsfragment",
						"layout", getActivity().getPackageName()), null);
		// Views are resolved by name via getIdentifier against the host package.
		backButton = (Button) view.findViewById(getActivity().getResources()
				.getIdentifier("back", "id", getActivity().getPackageName()));
		phoneButton = (Button) view.findViewById(getActivity().getResources()
				.getIdentifier("phone", "id", getActivity().getPackageName()));
		textView = (TextView) view.findViewById(getActivity().getResources()
				.getIdentifier("findpstext", "id", getActivity().getPackageName()));
		backButton.setOnClickListener(this);
		phoneButton.setOnClickListener(this);
		// If either value is empty, the layout's own text stays and phone remains "", so the
		// dialog falls back to the fixed number.
		if(!"".equals(AppConfig.phone) && !"".equals(AppConfig.content)){
			phone = AppConfig.phone;
			textView.setText(AppConfig.content);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == getActivity().getResources().getIdentifier("back",
				"id", getActivity().getPackageName())) {
			// A fresh Loginfragment replaces this one using the platform slide animations;
			// addToBackStack is not called, so no back-stack entry is recorded for this swap.
			Loginfragment loginfragment = new Loginfragment();
			transaction = getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(
					android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			transaction.replace(getActivity().getResources().getIdentifier("main_frame",
					"id", getActivity().getPackageName()), loginfragment);
			transaction.commit();
		}else if(v.getId() == getActivity().getResources()
				.getIdentifier("phone", "id",
						getActivity().getPackageName())){
			pdialog = new Phonedialog(getActivity(), getActivity()
					.getResources().getIdentifier("Dialog",
							"style", getActivity().getPackageName()), getActivity()
					.getResources().getIdentifier("dialog",
							"layout", getActivity().getPackageName()), "你确定将拨打示例平台在线客服电话?","find", new Phonedialog.Phonelistener() {

						@Override
						public void onClick(View v,String text,String from) {
							if (v.getId() == getActivity()
									.getResources()
									.getIdentifier("dialog_cancel",
											"id", getActivity()
													.getPackageName())) {
								pdialog.dismiss();
							}else if(v.getId() == getActivity()
									.getResources()
									.getIdentifier("dialog_phone",
											"id", getActivity()
													.getPackageName())){
								// Same fallback as when AppConfig held no number: the fixed number
								// is stored into phone and dialled.
								if("".equals(phone)){
									phone = "000-00000000";
								}
								// ACTION_CALL places the call at once; the dialog is dismissed
								// only after startActivity returns.
								Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+phone));
								getActivity().startActivity(intent);
								pdialog.dismiss();
							}
						}
					});
			pdialog.show();
		}
	}
}
