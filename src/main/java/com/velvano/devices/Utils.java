/*
 * Shared helpers for the plug-in: info logging under one tag, and a modal tip dialog built on the
 * UI thread whose OK button answers through the game's callback.
 */
package com.velvano.devices;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

public class Utils {

	private static final String TAG = "Velvano";

	public static void LogI(String message)
	{
		Log.i(TAG, message);
	}

	/**
	 * Shows a dialog that can't be cancelled; its one button hands "true" to OnCallback.
	 */
	public static void CommonTips(final Activity activity, final String title, final String message, final CommonPluginCallback callback)
	{
		// runOnUiThread runs at once when already on the main thread and posts otherwise, so a
		// caller on any thread can use this.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity)
						.setTitle(title)
						.setMessage(message)
						.setCancelable(false)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// This button is the only way the dialog answers, since
								// setCancelable(false) blocks back and outside taps.
								callback.OnCallback("true");
							}
						})
						.show();
			}
		});
	}
}
