/** `ItemProvider`: a lazy layout's item provider: the key of each index. */
package lazylayout

interface ItemProvider {
    fun keyAt(index: Int): Any
}
