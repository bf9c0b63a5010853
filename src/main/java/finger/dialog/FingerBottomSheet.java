/*
 * Shows a fingerprint prompt in a bottom sheet and reports the outcome to an AuthResultSink. The
 * caller fills the public fields (context, handler, messages, fingerManager, listener, resultSink,
 * mode) before the sheet is shown, because onCreate and onStart read them without null checks.
 * onCreate resolves view ids by name, builds the layout and posts a HintResetTask on the handler.
 * onStart starts a scan with a fresh CancellationSignal, and onStop cancels it and drops the
 * handler. The back button and the back key both report 1003 and dismiss, and showStatus colours
 * keywords named in the messages map.
 */
package finger.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.fidocombo.fidoclient.util.CustomLog;
import com.alnolia.fidocombo.fidoclient.util.MiraeConstants;
import com.alnolia.fidocombo.lib_fingerauth.FingerException;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import androidx.core.os.CancellationSignal;
import app.ui.tasks.AuthResultSink;
import fingerprint.FingerAuthenticator;
import util.PathUtil;

import java.util.HashMap;

public final class FingerBottomSheet extends BottomSheetDialog implements TextView.OnEditorActionListener
{
    public ImageView icon;
    public TextView statusText,
                    descText;
    public ImageButton backButton;

    /**
     * View ids looked up by name in resolveResourceIds; a lookup that fails or is never reached
     * leaves the field at 0 on a new instance.
     */
    public int iconResId,
               statusResId,
               descResId,
               backBtnResId;

    public Context context;
    public Handler handler;

    public FingerAuthenticator fingerManager;
    public FingerprintAuthCallback listener;
    public HintResetTask timeoutTask;
    /**
     * Optional texts keyed by names such as MIRAE_HELP_TXT_TAP_FINGERPRINT; it must be non-null
     * before onCreate, which reads it outside any try block.
     */
    public HashMap messages;
    /**
     * Non-null only between a scan started in onStart and the next onStop.
     */
    public CancellationSignal fingerTask;
    public AuthResultSink resultSink;

    /**
     * Set to false when a scan starts and to true when onStop cancels it.
     */
    public boolean stopped;
    public int mode;

    public FingerBottomSheet(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Outside touches do not cancel the sheet; the back button and back key report 1003 before
        // dismissing.
        setCanceledOnTouchOutside(false);

        // Lookups run in the order icon, status, back button, description. The first missing one
        // throws and leaves the ids after it unset, and creation goes on once the exception is
        // logged.
        try
        {
            resolveResourceIds();
        } catch (FingerException e)
        {
            CustomLog.i(FingerBottomSheet.class, e.getMessage());
        }

        Window window = this.getWindow();
        // The system-bar flag is needed for setStatusBarColor to take effect, and translucent
        // status is cleared so the solid colour is drawn.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.rgb(59, 82, 126));

        // The layout is resolved by name at runtime; if the name is missing the id is 0 and
        // inflate throws.
        View view = getLayoutInflater().inflate(
                context.getResources().getIdentifier(
                        "dialog_bottomsheet_fingerprint",
                        "layout",
                        context.getPackageName()
                ),
                null
        );
        setContentView(view);

        // The view only gets a parent after setContentView, and that parent is the sheet container
        // whose BottomSheetBehavior receives the listener.
        BottomSheetBehavior.from((View) view.getParent()).addBottomSheetCallback(new BottomSheetListener());

        icon = view.findViewById(iconResId);
        statusText = view.findViewById(statusResId);
        // Map text goes through showStatus so that its keywords can be coloured; otherwise the
        // string resource is set plainly.
        if (messages.get("MIRAE_HELP_TXT_TAP_FINGERPRINT") != null) {
            String text = (String) messages.get("MIRAE_HELP_TXT_TAP_FINGERPRINT");
            showStatus(text);
        } else {
            int resId = context.getResources().getIdentifier(
                    "mirae_help_txt_tap_fingerprint",
                    "string",
                    context.getPackageName()
            );
            statusText.setText(resId);
        }

        backButton = view.findViewById(backBtnResId);
        CustomLog.f("FIDO", "finger dialog mBackBtnResId: " + backBtnResId);

        // Skipped when the description lookup failed or was never reached.
        if (descResId != 0)
        {
            descText = view.findViewById(descResId);
            // The description string is wrapped in <u> so that Html.fromHtml renders it
            // underlined.
            descText.setText(
                    Html.fromHtml(
                            "<u>" + PathUtil.getString(
                                    context,
                                    context.getResources(),
                                    "mirae_fg_description",
                                    "string",
                                    descText.getResources()
                            ) + "</u>"
                    )
            );

            if (mode == 0)
            {
                descText.setVisibility(View.VISIBLE);
            } else
            {
                descText.setVisibility(View.VISIBLE);
            }
        }

        // Uses the same result code as onBackPressed, so the sink cannot tell the two exits apart.
        backButton.setOnClickListener(
                v -> {
                    resultSink.setResult(1003);
                    dismiss();
                }
        );

        // Runs once after expiredFingerDialogTime seconds; for example, a value of 30 posts it
        // 30000 ms later.
        handler.postDelayed(
                new HintResetTask(this, 1),
                MiraeConstants.expiredFingerDialogTime * 1000
        );
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent)
    {
        // Returning false leaves editor actions to the view's default handling.
        return false;
    }

    @Override
    public final void onStart()
    {
        CustomLog.f("FIDO", "Android finger onStart");

        // With no sensor or no enrolled fingerprints, no scan starts and fingerTask is left
        // unchanged.
        if (fingerManager.isHardwareDetected()
         && fingerManager.hasEnrolledFingerprints())
        {
            // A new signal is made for each start, because a cancelled CancellationSignal stays
            // cancelled and cannot serve a later scan.
            fingerTask = new CancellationSignal();
            stopped = false;

            // Scan results are delivered to listener.
            fingerManager.authenticate(
                    null,
                    fingerTask,
                    listener
            );

            icon.setImageResource(
                    context.getResources().getIdentifier(
                            "hp",
                            "drawable",
                            context.getPackageName()
                    )
            );
        }

        super.onStart();
    }

    @Override
    public final void onStop()
    {
        CustomLog.f("FIDO", "Android finger onStop");

        if (fingerTask != null)
        {
            // stopped is set before cancel, so anything that reads it while the cancellation runs
            // already sees the scan as stopped.
            stopped = true;

            fingerTask.cancel();
            // Clearing the field makes a repeated onStop skip this block.
            fingerTask = null;
        }

        if (handler != null)
        {
            // Drops queued messages whose what is 0, then releases the handler so that later
            // onStop calls skip this block.
            handler.removeMessages(0);
            handler = null;
        }

        super.onStop();
    }

    @Override
    public final void onBackPressed()
    {
        // The back key reports the same 1003 as the back button instead of a plain cancel.
        resultSink.setResult(1003);
        dismiss();
    }

    /**
     * Each id is assigned before it is checked, so a failing lookup leaves its field at 0. The
     * codes are 1, 2, 4 and 3 for the icon, status, back button and description, which is not the
     * lookup order.
     */
    public final void resolveResourceIds() throws FingerException
    {
        iconResId  = context.getResources().getIdentifier("fingerprint_icon",  "id", context.getPackageName());
        if (iconResId == 0)   { throw new FingerException(1); }

        statusResId = context.getResources().getIdentifier("fingerprint_status", "id", context.getPackageName());
        if (statusResId == 0) { throw new FingerException(2); }

        backBtnResId = context.getResources().getIdentifier("btn_back", "id", context.getPackageName());
        if (backBtnResId == 0)  { throw new FingerException(4); }

        descResId = context.getResources().getIdentifier("fingerprint_desc", "id", context.getPackageName());
        if (descResId == 0)   { throw new FingerException(3); }
    }

    /**
     * Wraps text in a SpannableString, colours the keywords listed in messages, then sets it on
     * statusText, which must already be found.
     */
    public final void showStatus(String text)
    {
        HashMap fingerMsgHmap = this.messages;

        SpannableString str = new SpannableString(text);
        try {
            // The keyword list and the colour must both be present; otherwise the text is shown
            // uncoloured.
            if (fingerMsgHmap.get("MIRAE_FG_MESSAGE_POINT") != null && fingerMsgHmap.get("MIRAE_FG_MESSAGE_POINT_COLOR") != null) {
                String fingerMsgPoint = (String) fingerMsgHmap.get("MIRAE_FG_MESSAGE_POINT");
                String fingerMsgPointColor = (String) fingerMsgHmap.get("MIRAE_FG_MESSAGE_POINT_COLOR");
                // Colour the first occurrence of each "##"-separated keyword in the text
                for (String point : fingerMsgPoint.split("##")) {
                    if (text.indexOf(point) != -1) {
                        // Only the first occurrence is coloured. For example, the text "Touch the
                        // sensor" with the points "Touch##sensor" gives spans 0–5 and 10–16.
                        int start = text.indexOf(point);
                        int end = point.length() + start;
                        str.setSpan(new ForegroundColorSpan(Color.parseColor(fingerMsgPointColor)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        } catch (Exception e) {
            // A bad colour string, which makes parseColor throw, or a non-String map value ends up
            // here. Spans added before the failure are kept and the text is still set.
            CustomLog.i(FingerBottomSheet.class, e.getMessage());
        }
        statusText.setText(str);
    }
}
