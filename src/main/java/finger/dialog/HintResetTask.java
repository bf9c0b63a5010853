/*
 * A delayed task on a FingerBottomSheet with a mode fixed at construction: 0 restores the idle
 * prompt, and any other mode ends the sheet.
 */
package finger.dialog;

import util.PathUtil;

public final class HintResetTask implements Runnable {
    public final FingerBottomSheet owner;
    public final int mode;

    public HintResetTask(FingerBottomSheet owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Restores hint_color, the tap-fingerprint prompt and the icon drawable named hp;
                // each name must exist in the app package, or getColor fails on id 0.
                int id = this.owner.context.getResources().getIdentifier("hint_color", "color", this.owner.context.getPackageName());
                this.owner.statusText.setTextColor(this.owner.statusText.getResources().getColor(id));
                if (this.owner.messages.get("MIRAE_HELP_TXT_TAP_FINGERPRINT") != null) {
                    // showStatus takes a String, so an override under this key must be a String or
                    // the cast throws; without one, the string resource is used.
                    this.owner.showStatus((String) this.owner.messages.get("MIRAE_HELP_TXT_TAP_FINGERPRINT"));
                } else {
                    this.owner.showStatus(PathUtil.resolveString(this.owner.context, this.owner.context.getResources(), "mirae_help_txt_tap_fingerprint", "string", this.owner.statusText.getResources()));
                }
                id = this.owner.context.getResources().getIdentifier("hp", "drawable", this.owner.context.getPackageName());
                this.owner.icon.setImageResource(id);
                return;
            default:
                // Records 3 through resultSink before dismissing, matching the order
                // ErrorDismissTask uses.
                this.owner.resultSink.setResult(3);
                this.owner.dismiss();
        }
    }
}
