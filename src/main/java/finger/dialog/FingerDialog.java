/*
 * Plain-dialog counterpart of FingerBottomSheet: it shows a fingerprint prompt, scans while
 * started and reports outcomes to an AuthResultReceiver. Callers must set context, handler,
 * messages, fingerManager, listener and resultSink before showing it, since onCreate and onStart
 * read them without checks. onCreate sets the layout, resolves view ids by name and posts a
 * FingerHintTask with action 1, which reports 3 and dismisses once the expiry time passes. onStart
 * begins the scan with a new CancellationSignal and onStop cancels it, while FingerHintTask and
 * FingerDismissTask work on the dialog through its public fields.
 */
package finger.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.fidocombo.fidoclient.util.CustomLog;
import com.alnolia.fidocombo.fidoclient.util.MiraeConstants;
import com.alnolia.fidocombo.lib_fingerauth.FingerException;

import androidx.core.os.CancellationSignal;
import fingerprint.FingerAuthenticator;
import work.runtime.AuthResultReceiver;
import util.PathUtil;

import java.util.HashMap;

public final class FingerDialog extends Dialog implements TextView.OnEditorActionListener
{
    public ImageView icon;
    public TextView statusText,
                    descText;
    public Button backButton;

    public int iconResId,
               statusResId,
               descResId,
               backBtnResId;

    public Context                 context;
    public FingerAuthenticator     fingerManager;
    public CancellationSignal       fingerTask;
    public FingerHintTask          hintTask;
    public Handler                 handler;
    public FingerprintAuthCallback listener;
    public AuthResultReceiver resultSink;
    /**
     * Optional texts keyed by name; must be non-null before onCreate.
     */
    public HashMap messages;

    public int mode;

    /**
     * Set to false when a scan starts and to true when onStop cancels it.
     */
    public boolean stopped;

    public FingerDialog(Context context, int themeResId)
    {
        super
        (
            context,
            themeResId
        );
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        CustomLog.f("FIDO", "Android finger onCreate");
        
        // requestWindowFeature must come before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(false);
        
        final android.view.WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        
        // The dim amount is set to 0.8 through a new LayoutParams that is then applied to the
        // window.
        params.dimAmount = 0.8f;
        
        this.getWindow().setAttributes(params);
        // The layout is set first so that the findViewById calls below search it.
        this.setContentView(context.getResources().getIdentifier("dialog_android_fingerprint", "layout", context.getPackageName()));
        
        try
        {
            // Same lookup order and codes as in FingerBottomSheet; a failure is only printed, and
            // the ids not yet resolved stay 0.
            resolveResourceIds();
        }
        catch(FingerException e)
        {
            e.printStackTrace();
        }
        
        Window window = this.getWindow();
        
        // The system-bar flag lets setStatusBarColor take effect, and clearing translucent status
        // keeps the bar solid.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.rgb(59, 82, 126));

        HashMap fingerMsgHmap = messages;
        CustomLog.f("FIDO", "finger dialog fingerMsgHmap: " + fingerMsgHmap);
        icon = findViewById(iconResId);
        statusText = findViewById(statusResId);

        // Without a map entry the layout's own status text stays; unlike the bottom sheet, no
        // keywords are coloured.
        if (fingerMsgHmap.get("MIRAE_HELP_TXT_TAP_FINGERPRINT") != null) {
            statusText.setText((CharSequence) fingerMsgHmap.get("MIRAE_HELP_TXT_TAP_FINGERPRINT"));
        }

        backButton = findViewById(backBtnResId);

        // Skipped when the description lookup failed or was never reached.
        if (descResId != 0)
        {
            descText = findViewById(descResId);
            descText.setText
            (
                Html.fromHtml
                (
                    "<u>" + PathUtil.getString
                    (
                        context,
                        context.getResources(),
                        "mirae_fg_description",
                        "string",
                        descText.getResources()
                    ) + "</u>"
                )
            );

            if (mode == 0) {
                descText.setVisibility(View.VISIBLE);
            } else {
                descText.setVisibility(View.VISIBLE);
            }
        }
        
        backButton.setOnClickListener
        (
            new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The back button and the back key both report 1003.
                    resultSink.onResult(1003);
                    dismiss();
                }                
            }
        );

        // Action 1 takes FingerHintTask's default branch, so after expiredFingerDialogTime seconds
        // the dialog reports 3 and dismisses, unless the task is removed first.
        handler.postDelayed(
                new FingerHintTask(this, 1),
                MiraeConstants.expiredFingerDialogTime * 1000
        );
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        return false;
    }

    @Override
    public final void onStart()
    {
        CustomLog.f("FIDO", "Android finger onStart");
        
        // Without a sensor or enrolled fingerprints no scan starts and fingerTask is left
        // unchanged.
        if(fingerManager.isHardwareDetected()
         && fingerManager.hasEnrolledFingerprints())
        {
            // A fresh signal is needed for each start, because a cancelled one stays cancelled.
            fingerTask = new CancellationSignal();
            stopped    = false;
            
            fingerManager.authenticate(null, fingerTask, listener);
            icon.setImageResource(context.getResources().getIdentifier("hp", "drawable", context.getPackageName()));
        }
        
        super.onStart();
    }
    
    @Override
    public final void onStop()
    {
        CustomLog.f("FIDO", "Android finger onStop");
        
        if(fingerTask != null)
        {
            // stopped is set before cancel so that it already reads true during the cancellation.
            stopped = true;
            
            fingerTask.cancel();
            fingerTask = null;
        }
        
        if(handler != null)
        {
            // Removes queued messages whose what is 0, then releases the handler so that repeated
            // onStop calls skip this block.
            handler.removeMessages(0);
            handler = null;
        }
        
        super.onStop();
    }    
    
    @Override
    public final void onBackPressed()
    {
        resultSink.onResult(1003);
        this.dismiss();
    }
    
    /**
     * Each id is stored before its check, so a failing lookup leaves 0; the codes 1, 2, 4 and 3
     * match the icon, status, back button and description.
     */
    public final void resolveResourceIds() throws FingerException
    {
        iconResId = context.getResources().getIdentifier("fingerprint_icon", "id", context.getPackageName());
        if (iconResId == 0)
        {
            throw new FingerException (1);
        }

        statusResId = context.getResources().getIdentifier("fingerprint_status", "id", context.getPackageName());
        if (statusResId == 0)
        {
            throw new FingerException(2);
        }
            
        backBtnResId = context.getResources().getIdentifier("btn_back", "id", context.getPackageName());
        if (backBtnResId == 0)
        {
            throw new FingerException(4);
        }    

        descResId = context.getResources().getIdentifier("fingerprint_desc", "id", context.getPackageName());
        if (descResId == 0)
        {
            throw new FingerException (3);
        }
    }
}
