/*
 * Shows a horizontal progress dialog while a background loop advances a simulated counter up to
 * the count passed to execute. onPreExecute creates and shows the dialog on the UI thread,
 * doInBackground first publishes the maximum and then a progress value about every 100 ms, and
 * onPostExecute dismisses the dialog.
 */
package com.alnolia.fidocombo.authenticator.common.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.Random;

public class ProgressDlg extends AsyncTask<Integer, String, Integer> {

	private ProgressDialog mDlg;

	@Override
	public void onPreExecute() {
		mDlg = new ProgressDialog(mContext);
		mDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDlg.setMessage(message);
		mDlg.show();
		super.onPreExecute();
	}

	@Override
	public Integer doInBackground(Integer... params) {
		Random random = new Random();
		int aVal = params[0];
		publishProgress("max", Integer.toString(aVal));
		// Each step adds a random 2 to 11, so a count of 100 takes roughly 15 steps, and the last
		// value published is always below the count.
		for (int i = 0; i < aVal; i += random.nextInt(10) + 2) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			publishProgress("progress", Integer.toString(i), message);
		}
		return aVal;
	}

	@Override
	public void onPostExecute(Integer result) {
		mDlg.dismiss();
		if (message.equals("삭제중")) {
			showMessage(mContext.getString(mContext.getResources().getIdentifier("pv_delete", "string", mContext.getPackageName())));
		}
	}

	@Override
	public void onProgressUpdate(String... values) {
		// The first element is a tag: "max" sets the bar maximum, while "progress" sets the bar
		// value and the message.
		if (values[0].equals("progress")) {
			mDlg.setProgress(Integer.parseInt(values[1]));
			mDlg.setMessage(values[2]);
		} else if (values[0].equals("max")) {
			mDlg.setMax(Integer.parseInt(values[1]));
		}
	}

	private Context mContext;
	private String message;

	public ProgressDlg(Context context, String message) {
		this.mContext = context;
		this.message = message;
	}

	private void showMessage(String text) {
	}
}
