/*
 * Wraps an HttpURLConnection to turn a failed response into a readable message, and disconnects
 * the connection when closed, so it can be used in try-with-resources.
 */
package app.bridge;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import com.airbnb.lottie.utils.Logger;

public final class HttpResponseReader implements Closeable {
    public final HttpURLConnection connection;

    public HttpResponseReader(HttpURLConnection httpURLConnection) {
        this.connection = httpURLConnection;
    }

    @Override
    public final void close() {
        this.connection.disconnect();
    }

    /**
     * Returns null for any 2xx status: code / 100 == 2 holds for both 200 and 204. Otherwise it
     * returns "Unable to fetch <url>. Failed with <code>" followed by each line of the error
     * stream, each ending in a newline. An IOException while reading the status counts as failure.
     * An IOException while building the message is logged, and its message is returned.
     */
    public final String getErrorMessage() {
        HttpURLConnection httpURLConnection = this.connection;
        boolean z = false;
        try {
            if (httpURLConnection.getResponseCode() / 100 == 2) {
                z = true;
            }
        } catch (IOException unused) {
        }
        if (z) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("Unable to fetch ");
            sb.append(httpURLConnection.getURL());
            sb.append(". Failed with ");
            sb.append(httpURLConnection.getResponseCode());
            sb.append("\n");
            InputStream errorStream = httpURLConnection.getErrorStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(errorStream));
            StringBuilder sb2 = new StringBuilder();
            try {
                String readLine = bufferedReader.readLine();
                while (readLine != null) {
                    sb2.append(readLine);
                    sb2.append('\n');
                    readLine = bufferedReader.readLine();
                }
                // The reader is closed on both the normal and the throwing path. A failure to
                // close is ignored so it cannot replace the result or the original exception.
                try {
                    bufferedReader.close();
                } catch (Exception unused2) {
                }
                sb.append(sb2.toString());
                return sb.toString();
            } catch (Throwable th) {
                try {
                    bufferedReader.close();
                } catch (Exception unused3) {
                }
                throw th;
            }
        } catch (IOException e) {
            Logger.error("get error failed ", e);
            return e.getMessage();
        }
    }
}
