/*
 * A bottom-sheet callback whose state-change and slide hooks both do nothing, so attaching it
 * changes no behavior.
 */
package finger.dialog;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetListener extends BottomSheetBehavior.BottomSheetCallback {

    @Override
    public void onStateChanged(View view, int state) {
    }

    @Override
    public void onSlide(View view, float v) {
    }

}
