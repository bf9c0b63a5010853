package metadata;

import androidx.tracing.Trace;

/** Whether androidx.tracing records sections, under the name the start-up initializer uses. */
public final class MetadataParser {
    private MetadataParser() {
    }

    public static boolean isTracingEnabled() {
        return Trace.isEnabled();
    }
}
