/*
 * Lists up to three saved account names from the preference slots account_1 to account_3 and lets
 * the player pick one. slots holds the password key of each non-empty slot, in the same order as
 * the list rows, so a row's position finds its password even when an earlier slot is empty.
 * Picking a row and tapping the other-account button both end in showLogin. showLogin checks
 * LoginActivity's logo radio button and swaps a new Loginfragment into main_frame with a slide
 * animation.
 */
package com.cyravan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.cyravan.activity.LoginActivity;
import com.cyravan.app.AppConfig;
import com.cyravan.app.Seference;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved accounts. Picking one makes it the current login and shows the login form, which
 * fills in the current login; otheraccount goes to the login form as it is.
 */
public class Selectaccoundfragment extends Fragment implements View.OnClickListener {
	private Seference seference;
	/**
	 * Parallel to the adapter's rows: index n is the password key for row n.
	 */
	private List<String> slots = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getActivity().getResources().getIdentifier(
				"selectaccountfragment", "layout", getActivity().getPackageName()), null);
		seference = new Seference(getActivity());
		List<String> names = new ArrayList<String>();
		// An empty name marks an unused slot, which is skipped. For example, if only slots 2 and 3
		// hold names, row 0 maps to password_2 and row 1 to password_3.
		for (int i = 1; i <= 3; i++) {
			String name = seference.getPreferenceData("account_file_name", "account_" + i);
			if (name.length() > 0) {
				names.add(name);
				slots.add("password_" + i);
			}
		}
		final ListView list = (ListView) view.findViewById(getActivity().getResources()
				.getIdentifier("accountlist", "id", getActivity().getPackageName()));
		list.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				String name = (String) list.getItemAtPosition(position);
				// The current login must be saved before showLogin creates the form, so the form
				// finds this name and password when it reads them.
				seference.saveCurrentLogin(name,
						seference.getPreferenceData("account_file_name", slots.get(position)));
				// AppConfig.uid is shared app-wide; it takes the uid saved under this account
				// name.
				AppConfig.uid = seference.getUid("account_file_name", name);
				showLogin();
			}
		});
		Button other = (Button) view.findViewById(getActivity().getResources()
				.getIdentifier("otheraccount", "id", getActivity().getPackageName()));
		other.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		showLogin();
	}

	private void showLogin() {
		// logoRadio is a static on LoginActivity, so that activity must already have set it.
		LoginActivity.logoRadio.setChecked(true);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(
				getActivity().getResources().getIdentifier("slide_in_right", "anim", getActivity().getPackageName()),
				getActivity().getResources().getIdentifier("slide_out_left", "anim", getActivity().getPackageName()));
		transaction.replace(getActivity().getResources().getIdentifier("main_frame", "id",
				getActivity().getPackageName()), new Loginfragment());
		transaction.commit();
	}
}
