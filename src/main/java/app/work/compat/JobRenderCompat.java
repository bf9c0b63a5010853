/*
 * Static wrappers around newer platform calls that mark a job builder as expedited or remove the
 * render effect from a RenderNode or a View by passing null.
 */
package app.work.compat;

import android.app.job.JobInfo;
import android.graphics.RenderNode;
import android.view.View;

public abstract class JobRenderCompat {

    public static void setExpedited(JobInfo.Builder builder) {
        builder.setExpedited(true);
    }

    public static void clearNodeRenderEffect(RenderNode node) {
        node.setRenderEffect(null);
    }

    public static void clearViewRenderEffect(View view) {
        view.setRenderEffect(null);
    }
}
