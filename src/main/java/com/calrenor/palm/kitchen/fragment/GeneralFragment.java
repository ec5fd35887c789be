/*
 * Base fragment that inflates a general layout and reads an optional "item" int from its
 * arguments. It can pass an Object array through its arguments under a fixed key and swap another
 * fragment into the general_fragment container. It also owns at most one progress dialog at a
 * time. Each showProgressDialog variant first dismisses any showing dialog, then builds a
 * cancelable spinner with the pb_loading drawable and shows it.
 */
package com.calrenor.palm.kitchen.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrenor.palm.kitchen.R;

import java.io.Serializable;

public class GeneralFragment extends Fragment implements Serializable {
	/**
	 * Shared key under which setBundle stores the varargs array and getBundle reads it back.
	 */
	protected static final String key = "Bundle";
	/**
	 * Stays 0 when the arguments lack "item".
	 */
	private int item;
	protected Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null && getArguments().containsKey("item")) {
			item = getArguments().getInt("item");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_general, container, false);

		return rootView;
	}

	protected void setTitle() {
	}

	/**
	 * The whole varargs array is stored as one Serializable value, and it replaces any arguments
	 * set before.
	 */
	protected void setBundle(Object... objects) {
		Bundle args = new Bundle();
		args.putSerializable(key, objects);
		GeneralFragment genfragment = new GeneralFragment();
		setArguments(args);
	}

	protected Object[] getBundle() {
		// Returns null when there are no arguments or the key is absent. Otherwise elements come
		// back in the order they were passed, e.g. setBundle("a", 3) gives {"a", 3}.
		if (getArguments() != null && getArguments().containsKey(key)) {
			return (Object[]) getArguments().getSerializable(key);
		}
		return null;
	}

	protected void toIntent(GeneralFragment genfragment) {
		// A null fragment is ignored. Otherwise it replaces whatever the host activity's
		// general_fragment container holds, so the fragment must be attached to an activity.
		if (genfragment != null) {
			FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.general_fragment, genfragment).commit();
		}
	}

	public void showProgressDialog(String title) {
		// Dismissing first keeps the field from overwriting a dialog that is still on screen.
		dismissProgressDialog();
		dialog = new ProgressDialog(getActivity());
		((ProgressDialog) dialog).setProgressStyle(ProgressDialog.STYLE_SPINNER);
		((ProgressDialog) dialog).setCanceledOnTouchOutside(false);
		((ProgressDialog) dialog).setIndeterminate(true);

		Resources res = getActivity().getResources();
		((ProgressDialog) dialog).setIndeterminateDrawable(res.getDrawable(R.anim.pb_loading));

		// Combined with setCanceledOnTouchOutside(false), the back key can cancel the dialog but
		// outside taps cannot.
		dialog.setCancelable(true);
		((ProgressDialog) dialog).setMessage(title);
		if (dialog != null && !dialog.isShowing()) {
			// Any exception from show() is printed and swallowed, and the unshown dialog stays in
			// the field.
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void showProgressDialog(String title, Context context) {
		dismissProgressDialog();
		dialog = new ProgressDialog(context);
		((ProgressDialog) dialog).setProgressStyle(ProgressDialog.STYLE_SPINNER);
		((ProgressDialog) dialog).setCanceledOnTouchOutside(false);
		((ProgressDialog) dialog).setIndeterminate(true);

		// The dialog uses the given context, but the loading drawable still comes from the
		// fragment's activity, so the fragment must be attached.
		Resources res = getActivity().getResources();
		((ProgressDialog) dialog).setIndeterminateDrawable(res.getDrawable(R.anim.pb_loading));

		dialog.setCancelable(true);
		((ProgressDialog) dialog).setMessage(title);
		if (dialog != null && !dialog.isShowing()) {
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void dismissProgressDialog() {
		// Only a showing dialog is dismissed and cleared; a dialog that was never shown keeps its
		// reference.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
