package emoji;

import android.content.Intent;

/**
 * Holds the intent of a UAF client operation: the request sent, then (UafSession) the client
 * component that answered.
 */
public class EmojiMetadataRepo {
    public Intent intent;

    public static Intent createIntent() {
        return new Intent();
    }
}
