/** `FontRequestLoader`: emoji2's font-request metadata loader: the context and the downloadable-font request it loads from. */
package emoji

import android.content.Context
import fontreq.FontRequestSpec

class FontRequestLoader(val context: Context, val request: FontRequestSpec)
