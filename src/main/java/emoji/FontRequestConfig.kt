/** `FontRequestConfig`: emoji2's font-request EmojiCompat config, holding its loader. */
package emoji

class FontRequestConfig(val loader: FontRequestLoader)
