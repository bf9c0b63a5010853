/** emoji2's MetadataRepo as the merged task runner builds it: the emoji typeface and its metadata list. */
package emoji

import android.graphics.Typeface

class EmojiMetadata(@JvmField val typeface: Typeface, @JvmField val metadataList: Any?)
