/*
 * Closes the app's screens when called, optionally after a confirmation dialog whose OK does the
 * closing and whose cancel only dismisses it.
 */
package com.alsabex.mzmf.command;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.activity.SCApplication;

/**
 * Command that leaves the app: it finishes every open screen, after asking when warning is set.
 */
public class Exit implements Commandable {
	Context context;
	boolean warning = false;

	public Exit(Context context) {
		this.context = context;
	}

	public void setWarning(boolean warning) {
		this.warning = warning;
	}

	@Override
	public void call() {
		if (warning) {
			new AlertDialog.Builder(context).setTitle(R.string.str_prompt)
					.setMessage(R.string.confirm_quit)
					.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							exit();
						}
					}).setNegativeButton(R.string.str_cancel, null).show();
		} else {
			exit();
		}
	}

	/**
	 * The context's application must be an SCApplication or the cast throws; its activity manager
	 * finishes the tracked screens, then the calling Activity is finished too.
	 */
	void exit() {
		((SCApplication) context.getApplicationContext()).getBaseActivityManager().finishAll(context);
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
