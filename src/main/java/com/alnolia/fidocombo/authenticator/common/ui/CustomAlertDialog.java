/*
 * Single-button alert dialog. The constructor inflates dialog_layout with no title bar on a
 * transparent window and finds the message text and the button. One of the set overloads then
 * fills in the message, button label and callback. Pressing the button runs the callback, if any,
 * and then dismisses the dialog. The layout is set through BaseDialog.setContentView, so the
 * shared font is applied.
 */
package com.alnolia.fidocombo.authenticator.common.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alnolia.fidocombo.R;

public class CustomAlertDialog extends BaseDialog {
	private TextView txtMsg;
	private Button btn;
	private Context context;

	public void set(String message, String butText, Callback callback) {
		setMessage(message);
		setButtonText(butText);
		setOnClickListener(callback);
	}

	/**
	 * Uses the platform's localized OK text as the button label, with no callback.
	 */
	public void set(String message) {
		set(message, context.getResources().getText(android.R.string.ok).toString(), null);
	}

	public void set(String message, Callback callback) {
		set(message, context.getResources().getText(android.R.string.ok).toString(), callback);
	}

	public CustomAlertDialog(Context context) {
		super(context, 0);
		this.context = context;
		// The title feature has to be requested before setContentView, because Android rejects
		// requestWindowFeature once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		this.setContentView(context.getResources().getIdentifier("dialog_layout", "layout", context.getPackageName()));

		setCanceledOnTouchOutside(false);
		txtMsg = (TextView) findViewById(context.getResources().getIdentifier("txt_dialog", "id", context.getPackageName()));
		btn = (Button) findViewById(context.getResources().getIdentifier("btn_dialog", "id", context.getPackageName()));
	}

	private void setButtonText(String text) {
		btn.setText(text);
	}

	private void setMessage(String message) {
		txtMsg.setText(message);
	}

	private void setOnClickListener(final Callback callback) {
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (callback != null) {
					callback.onClick();
				}
				CustomAlertDialog.this.dismiss();
			}
		};
		btn.setOnClickListener(onClickListener);
	}

	/**
	 * Only true changes the colors; false leaves the button as the layout styled it.
	 */
	public void setColor(boolean color) {
		if(color){
			btn.setBackgroundColor(context.getResources().getColor(R.color.dialog_button));
			btn.setTextColor(context.getResources().getColor(R.color.dialog_button_text));
		}
	}

	public interface Callback {
		public void onClick();
	}
}
