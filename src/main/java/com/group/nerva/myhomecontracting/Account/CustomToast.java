/*
 * Shows a short custom toast built from the custom_toast layout, pinned to the top of the screen
 * and stretched across its width. The error and success versions share that layout and differ only
 * in which text view is visible and gets the text.
 */
package com.group.nerva.myhomecontracting.Account;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.group.nerva.myhomecontracting.R;

public class CustomToast{
	/**
	 * Shows an error toast. x is a string resource id, and view is searched for the toast_root
	 * container that is passed to the inflater as the root.
	 */
	public void Show_Error_Toast(Context ctx,View view, int x) {
		// Inflate the 'custom_toast' layout
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) view.findViewById(R.id.toast_root));

		// Set the text in the TextView of the 'custom_toast'
		TextView text = (TextView) layout.findViewById(R.id.toast_error);
		text.setText(x);

		Toast toast = new Toast(ctx);
		// FILL_HORIZONTAL with TOP and zero offsets stretches the toast across the full width at
		// the top edge.
		toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
	
	public void Show_Success_Toast(Context ctx,View view, int x) {
		// Inflate the 'custom_toast' layout
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) view.findViewById(R.id.toast_root));

		// Set the text in the TextView of the 'custom_toast'
		TextView text_error = (TextView) layout.findViewById(R.id.toast_error);
		// The layout shows the error text by default, so the success version hides it and makes
		// the success view visible before setting the text.
		text_error.setVisibility(View.GONE);
		TextView text_success = (TextView) layout.findViewById(R.id.toast_success);
		text_success.setVisibility(View.VISIBLE);
		text_success.setText(x);
		
		Toast toast = new Toast(ctx);
		toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
}
