/*
 * Runs one of two background jobs, chosen by taskType. Kind 0 builds a 136-byte request frame from
 * the KeyExchangeRequest's UafSession and opens a socket. It agrees a key with the server through
 * Otp.dhGen, sends the frame encrypted with sChEnc, and returns the decrypted reply, or a 94-byte
 * header carrying CE1001 or CE2001 at offsets 61–66. onPostExecute splits that array into a
 * 94-byte header and a body sized by the header's first four bytes; on PB0000 it saves the body
 * and starts VerifyActivity, and on any other code it reports the code. Any other kind dequeues
 * and completes JobIntentService work until none is left.
 */
package keyexchange;

import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.format.DateFormat;

import work.JobIntentService;

import com.alnolia.anyauth.android.ui.modules.keydownload.id.IdInputActivity;
import com.alnolia.anyauth.android.ui.modules.keydownload.id.IdInputViewModel;
import com.alnolia.anyauth.android.ui.modules.verify.VerifyActivity;
import com.alnolia.otp.Otp;

import util.ByteUtils;
import app.auth2.AuthContract;
import app.handler.MultiHandler;
import app.support.AppUtils;
import app.tagged.TaggedHolder;
import app.ui.common.CommonHelper;
import app.ui.compose.ComposeUiUtils;
import fido.uaf.UafSession;
import work.WorkQueue;
import r9.KeyExchangeRequest;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class NetworkTask extends AsyncTask {
    /**
     * Kind 0 selects the socket exchange; any other value selects the work-queue loop in
     * doInBackground and onPostExecute.
     */
    public final int taskType;

    /**
     * Holds a KeyExchangeRequest for kind 0 and a JobIntentService otherwise; each branch casts
     * it, so a kind paired with the wrong data throws ClassCastException.
     */
    public final Object data;


    public NetworkTask(int kind, Object data) {
        this.taskType = kind;
        this.data = data;
    }

    @Override
    public final Object doInBackground(Object[] files) {
        String code;
        KeyExchangeRequest holder;
        byte[] result;
        switch (taskType) {
            case 0 -> {
                holder = (KeyExchangeRequest) data;
                // This 42-byte field holds the channel binding left-justified to 32 characters,
                // followed by the error string, in EUC-KR. Longer text is cut at 42 bytes, and
                // shorter text leaves zero bytes at the end: a 5-character binding plus a
                // 4-character error fill 36 bytes and leave 36–41 zero. If encoding fails, the
                // whole field stays zero.
                byte[] bytes = new byte[42];
                try {
                    byte[] bytes2 = (String.format("%-32s", (String) ((UafSession) holder.request).channelBinding) + (String) ((UafSession) holder.request).error).getBytes("EUC-KR");
                    if (42 > bytes2.length) {
                        System.arraycopy(bytes2, 0, bytes, 0, bytes2.length);
                    } else {
                        System.arraycopy(bytes2, 0, bytes, 0, 42);
                    }
                } catch (Exception unused) {
                }
                CommonHelper.bytesToHex(bytes);
                UafSession session = (UafSession) holder.request;
                String operation = (String) session.rpOperation;
                // The frame is prefilled with spaces so every offset no field writes stays blank;
                // bytes 0–3 are then set to 0, 0, 0, 42, and the fields follow at fixed offsets.
                byte[] bytes3 = new byte[136];
                for (int i2 = 0; i2 < 136; i2++) {
                    bytes3[i2]=(byte) ' ';
                }
                bytes3[0]=(byte) 0;
                bytes3[1]=(byte) 0;
                bytes3[2]=(byte) 0;
                bytes3[3]= (byte) 42;
                ByteUtils.copyInto(bytes3, 4, "CM008".getBytes(), 5);
                ByteUtils.copyInto(bytes3, 9, "1".getBytes(), 1);
                ByteUtils.copyInto(bytes3, 10, "01000000000".getBytes(), 10);
                ByteUtils.copyInto(bytes3, 24, "MSA".getBytes(), 3);
                // The model name is capped at 15 characters so it spans at most offsets 27–41 and
                // stops before the field at 42 (27 + 15 = 42).
                int indexFrom = Build.MODEL.length();
                if (indexFrom > 15) {
                    indexFrom = 15;
                }
                ByteUtils.copyInto(bytes3, 27, Build.MODEL.getBytes(), indexFrom);
                ByteUtils.copyInto(bytes3, 42, "010001".getBytes(), 6);
                ByteUtils.copyInto(bytes3, 48, "6802011212121".getBytes(), 13);
                ByteUtils.copyInto(bytes3, 61, "PB0000".getBytes(), 6);
                // The format gives 12 digits: the first six (yyMMdd) go to offset 67 and the last
                // six (HHmmss) go to 73.
                String timestamp = DateFormat.format("yyMMddHHmmss", System.currentTimeMillis()).toString();
                ByteUtils.copyInto(bytes3, 67, timestamp.substring(0, 6).getBytes(), 6);
                ByteUtils.copyInto(bytes3, 73, timestamp.substring(6).getBytes(), 6);
                ByteUtils.copyInto(bytes3, 79, "1".getBytes(), 1);
                if (operation == null) {
                    code = "0023";
                } else {
                    code = operation;
                }
                ByteUtils.copyInto(bytes3, 80, code.getBytes(), 4);
                // The 42-byte field built above fills offsets 94–135, which closes the 136-byte
                // frame exactly (94 + 42).
                ByteUtils.copyInto(bytes3, 94, bytes, 42);
                // This zero-filled error reply matches the 94-byte header onPostExecute reads. Its
                // first four bytes stay zero, so the body length decodes to 0 and only the code
                // written at offset 61 matters. With CE1001 there, resultCode is "CE1001" and the
                // code goes to showServerError.
                byte[] bytes4 = new byte[94];
                OutputStream outputStream = null;
                Socket socket = null;
                InputStream inputStream = null;
                try {
                    // The host comes from session.action and the port from session.requestCode.
                    // Connect and read both time out after 5000 ms, so a silent server raises an
                    // exception and gets the CE1001 reply below.
                    InetSocketAddress inetSocketAddress = new InetSocketAddress(session.action, session.requestCode);
                    socket = new Socket();
                    socket.connect(inetSocketAddress, 5000);
                    socket.setSoTimeout(5000);
                    outputStream = socket.getOutputStream();
                    inputStream = socket.getInputStream();
                    // The server speaks first: a 4-byte length, decoded by
                    // KeyExchangeRequest.toInt, and then that many bytes of its key.
                    byte[] keyLength = readBlock(inputStream, 4);
                    byte[] serverKey = readBlock(inputStream, KeyExchangeRequest.toInt(keyLength));
                    // The return value of dhGen is taken as the number of clientKey bytes to send,
                    // so it must not exceed 256. It goes out as a 4-byte big-endian prefix
                    // followed by those bytes.
                    byte[] clientKey = new byte[256];
                    Otp otp = new Otp();
                    int dhGen = otp.dhGen(serverKey, clientKey);
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
                    // Shifts emit the int most significant byte first: 256 becomes 00 00 01 00.
                    bufferedOutputStream.write(new byte[]{(byte) (dhGen >> 24),(byte) (dhGen >> 16),(byte) (dhGen >> 8), (byte) dhGen});
                    bufferedOutputStream.write(clientKey, 0, dhGen);
                    bufferedOutputStream.flush();
                    // The 136-byte frame is encrypted into a 144-byte buffer, and sChEnc's return
                    // sets both the length prefix and how much is written.
                    byte[] encrypted = new byte[144];
                    int sChEnc = otp.sChEnc(bytes3, 136, encrypted);
                    bufferedOutputStream.write(new byte[]{(byte) (sChEnc >> 24),(byte) (sChEnc >> 16),(byte) (sChEnc >> 8), (byte) sChEnc});
                    bufferedOutputStream.write(encrypted, 0, sChEnc);
                    // This flush must come before the reply is read; otherwise the frame could sit
                    // in the buffer while the read waits out its timeout.
                    bufferedOutputStream.flush();
                    byte[] responseHeader = readBlock(inputStream, 4);
                    int responseLength = KeyExchangeRequest.toInt(responseHeader);
                    byte[] response = readBlock(inputStream, responseLength);
                    // The output buffer is sized to the ciphertext length, and sChDec returns how
                    // many bytes it decrypted.
                    byte[] decrypted = new byte[responseLength];
                    int sChDec = otp.sChDec(response, responseLength, decrypted);
                    // The reply is accepted only when at least 95 bytes arrived and at least 94
                    // decrypted, which is enough for the header onPostExecute copies. Otherwise
                    // the lengths are logged and the CE2001 header is returned.
                    if (responseLength >= 95 && sChDec >= 94) {
                        result = decrypted;
                    } else {
                        AppUtils.recordLogMessage(ComposeUiUtils.joinWithAt((String) session.rpOperation ,(String) session.channelBinding),"No Header decData length : " + responseLength + ", decLen : " + sChDec);
                        ByteUtils.copyInto(bytes4, 61, "CE2001".getBytes(), 6);
                        result = bytes4;
                    }
                    // If closing fails, a good result is replaced by the CE1001 header.
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                        inputStream.close();
                        socket.close();
                    } catch (IOException closeError) {
                        ByteUtils.copyInto(bytes4, 61, "CE1001".getBytes(), 6);
                        return bytes4;
                    }
                    return result;
                } catch (Exception e) {
                    ByteUtils.copyInto(bytes4,61,"CE1001".getBytes(),6);
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (socket != null) {
                            socket.close();
                        }
                    } catch (IOException closeError) {
                        ByteUtils.copyInto(bytes4, 61, "CE1001".getBytes(), 6);
                    }
                    return bytes4;
                } catch (Throwable th) {
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (socket != null) {
                            socket.close();
                        }
                    } catch (IOException closeError) {
                        ByteUtils.copyInto(bytes4, 61, "CE1001".getBytes(), 6);
                        return bytes4;
                    }
                    throw rethrow(th);
                }
            }
            // Each pass dequeues one item under the queue lock and wraps it with the work item as
            // first and the queue as second. Then it calls the service's a() and completes the
            // item under the same lock. The loop returns null once params is null or dequeueWork
            // yields nothing.
            default -> {
                while (true) {
                    JobIntentService service = (JobIntentService) data;
                    // getClass() throws NullPointerException if the queue field is null, before
                    // any lock is taken.
                    service.a.getClass();
                    WorkQueue queue = service.a;
                    JobWorkItem dequeueWork = null;
                    synchronized (queue.lock) {
                        JobParameters params = queue.params;
                        if (params != null) {
                            dequeueWork = params.dequeueWork();
                        }
                    }
                    TaggedHolder item = null;
                    if (dequeueWork != null) {
                        // The intent's extras are given the service's class loader so that the
                        // service's own types can be unparcelled from them.
                        dequeueWork.getIntent().setExtrasClassLoader(queue.service.getClassLoader());
                        item = new TaggedHolder(15, queue, dequeueWork, false);
                    }
                    if (item == null) {
                        return null;
                    }
                    JobIntentService handlerService = (JobIntentService) data;
                    ((JobWorkItem) item.first).getIntent();
                    handlerService.a();
                    // If params was cleared since dequeue, completeWork is skipped.
                    synchronized (((WorkQueue) item.second).lock) {
                        JobParameters params = ((WorkQueue) item.second).params;
                        if (params != null) {
                            params.completeWork((JobWorkItem) item.first);
                        }
                    }
                }
            }
        }
    }

    /**
     * Kind 1 only null-checks the service; every other kind falls back to AsyncTask's default.
     */
    @Override
    public void onCancelled(Object obj) {
        switch (taskType) {
            case 1 -> {
                ((JobIntentService) data).getClass();
            }
            default -> super.onCancelled(obj);
        }
    }

    /**
     * AsyncTask calls this on the main thread with the array doInBackground returned.
     */
    @Override
    public final void onPostExecute(Object obj) {
        switch (taskType) {
            case 0 -> {
                byte[] bytes = (byte[]) obj;
                super.onPostExecute(bytes);
                CommonHelper.bytesToHex(bytes);

                KeyExchangeRequest holder = (KeyExchangeRequest) data;

                String header;
                String body;
                String resultCode;
                try {
                    byte[] headerBytes = new byte[94];
                    System.arraycopy(bytes, 0, headerBytes, 0, 94);
                    byte len0 = headerBytes[0];
                    byte len1 = headerBytes[1];
                    byte len2 = headerBytes[2];
                    byte len3 = headerBytes[3];
                    // The length is assembled big-endian, and each shift pair masks a byte to its
                    // unsigned value: 0xFF at index 1 gives (0xFF << 24) >>> 8 = 0x00FF0000, and
                    // 00 00 01 2C gives 300.
                    int bodyLength = (((len0 << 24) | ((len1 << 24) >>> 8) | ((len2 << 24) >>> 16) | ((len3 << 24) >>> 24)));
                    // A negative length, or one beyond the bytes after the header, reports CE2001
                    // rather than failing in arraycopy. An array shorter than 94 bytes lands in
                    // the catch with the same code.
                    if (bodyLength < 0 || bodyLength > bytes.length - 94) {
                        ((MultiHandler) holder.callback).showServerError("CE2001");
                        return;
                    }
                    byte[] bodyBytes = new byte[bodyLength];
                    System.arraycopy(bytes, 94, bodyBytes, 0, bodyBytes.length);
                    // The header is decoded with the platform default charset and the body with
                    // EUC-KR; the result code is characters 61–66 of the header.
                    header = new String(headerBytes);
                    body = new String(bodyBytes,"EUC-KR");
                    resultCode = header.substring(61, 67);
                } catch (Exception e) {
                    ((MultiHandler) holder.callback).showServerError("CE2001");
                    return;
                }
                MultiHandler handler=(MultiHandler) holder.callback;
                try {
                    // PB0000 is the only code treated as success.
                    if (!resultCode.equals("PB0000")) {
                        handler.showServerError(resultCode);
                        return;
                    } else {
                        // handler.secondary holds the view model and handler.primary is passed
                        // with the body to saveCredential; the stored timestamp is then reset to
                        // 0.
                        IdInputViewModel idInputViewModel = (IdInputViewModel) handler.secondary;
                        idInputViewModel.setLoading(false);
                        AuthContract repository = idInputViewModel.repository;
                        repository.saveCredential((String) handler.primary, body) ;
                        repository.setTimestamp(0L);
                        IdInputActivity activity=(IdInputActivity) idInputViewModel.hostRef.get();
                        // getClass() throws if hostRef yields null, and the catch below then ends
                        // the method without navigating.
                        activity.getClass();
                        Intent intent = new Intent(activity, VerifyActivity.class);
                        // The value 6 is used both as the intent extra and as the
                        // startActivityForResult request code.
                        intent.putExtra("bundle_request_code", 6);
                        activity.startActivityForResult(intent, 6);
                        return;
                    }
                } catch (Exception e) {
                }
            }
            // Kinds other than 0 only null-check the service.
            default -> ((JobIntentService) data).getClass();
        }
        return;
    }

    // Reads a block of the given length, growing the buffer only as data arrives.
    private static byte[] readBlock(InputStream in, int length) throws IOException {
        // The length comes off the wire, so a negative value is rejected here; a length of 0
        // returns an empty array without reading.
        if (length < 0) {
            throw new IOException("Invalid block length: " + length);
        }
        byte[] chunk = new byte[8192];
        // Capping the initial capacity keeps a large declared length from allocating at once: a
        // length of 1,000,000 starts at 8192 bytes.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, chunk.length));
        int remaining = length;
        while (remaining > 0) {
            // read may return fewer bytes than asked, so the loop repeats until remaining is 0,
            // and -1 raises EOFException.
            int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) {
                throw new EOFException("Stream ended before block was complete");
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged, and the
        // RuntimeException return type lets callers write throw rethrow(th).
        throw (T) thrown;
    }
}
