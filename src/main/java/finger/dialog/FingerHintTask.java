/*
 * Updates a FingerDialog when run: action 0 resets the prompt, and any other action reports 3 to
 * the result sink and dismisses.
 */
package finger.dialog;

import android.view.View;
import android.widget.TextView;

import util.PathUtil;

public final class FingerHintTask implements Runnable {
	
	public final int action;
	public final FingerDialog dialog;

	public FingerHintTask(FingerDialog dialog, int action){
		this.action = action;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		switch (action) {
			// Shows the back button, switches the status text to hint_color and restores the tap
			// text, preferring the messages map over the string resource, then sets the icon back
			// to hp.
			case 0: {
				dialog.backButton.setVisibility(View.VISIBLE);
				TextView status = dialog.statusText;
				status.setTextColor(status.getResources().getColor(dialog.context.getResources().getIdentifier("hint_color", "color", dialog.context.getPackageName())));
				if (dialog.messages.get("MIRAE_HELP_TXT_TAP_FINGERPRINT") != null) {
					dialog.statusText.setText((CharSequence) dialog.messages.get("MIRAE_HELP_TXT_TAP_FINGERPRINT"));
				} else {
					dialog.statusText.setText(
							PathUtil.getString(
									dialog.context,
									dialog.context.getResources(),
									"mirae_help_txt_tap_fingerprint",
									"string",
									dialog.statusText.getResources()
							)
					);
				}
				dialog.icon.setImageResource(dialog.context.getResources().getIdentifier("hp", "drawable", dialog.context.getPackageName()));
				break;
			}

			// Action 1, as posted from FingerDialog.onCreate, ends up here after the expiry delay.
			default: {
				dialog.resultSink.onResult(3);
				dialog.dismiss();
				break;
			}
		}
	}
}
