/*
 * Dialog base that does the same font work as BaseActivity, but reads assets and the font_name
 * string through the Context given to its constructor. Its static typeface is separate from
 * BaseActivity's, so each class loads the font once for itself. A failed load leaves it null and
 * is tried again on the next setContentView.
 */
package com.alnolia.fidocombo.authenticator.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class BaseDialog extends Dialog {

	private static Typeface tf;
	/**
	 * Context kept for the asset and resource lookups done inside setContentView.
	 */
	Context mContext;

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	private void setGlobalFont(View view) {
		if (view != null) {
			// Walks the view tree depth first from the group's children, so the decor view itself
			// never gets the typeface.
			if (view instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) view;
				int vgCnt = vg.getChildCount();
				for (int i = 0; i < vgCnt; i++) {
					View v = vg.getChildAt(i);
					if (v instanceof TextView) {
						if (tf != null)
							((TextView) v).setTypeface(tf);
					}
					if (v instanceof Button) {
						if (tf != null)
							((Button) v).setTypeface(tf);
					}
					if (v instanceof EditText) {
						if (tf != null)
							((EditText) v).setTypeface(tf);
					}
					setGlobalFont(v);
				}
			}
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		if (tf == null) {
			try {
				tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/"
						+ mContext.getString(mContext.getResources().getIdentifier("font_name", "string", mContext.getPackageName())));

			} catch (Exception e) {
				tf = null;
			}
		}

		setGlobalFont(getWindow().getDecorView());
	}
}
