package common

import android.content.Context
import androidx.core.provider.FontsContractCompat
import emoji.EmojiMetadata

/**
 * emoji2's font-request metadata loader as the merged task runner runs it (variant 18): the [context], the
 * [lock] guarding the [callback], the font lookup and the clean-up after a load. Library internals that no job of
 * the app runs (the app's EmojiCompat is the library's own).
 */
class FontMetadataLoader(@JvmField val context: Context) {
    interface Callback {
        fun onLoaded(metadata: EmojiMetadata)

        fun onFailed(throwable: Throwable?)
    }

    @JvmField val lock = Any()
    @JvmField var callback: Callback? = null

    fun retrieveFontInfo(): FontsContractCompat.FontInfo =
        throw UnsupportedOperationException("library internals (common.FontMetadataLoader.retrieveFontInfo)")

    fun cleanUp() {
        synchronized(lock) {
            callback = null
        }
    }
}
