/** The soft-keyboard controller holder of Compose's text input service, as the merged task runner reads it (variant 26). */
package keyboard

class KeyboardHolder(@JvmField val controller: Any?)
