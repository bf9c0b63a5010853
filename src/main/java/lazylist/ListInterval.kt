/** `ListInterval`: one interval of a lazy list: key and content-type factories and the item content. */
package lazylist

class ListInterval(val key: Function1<*, *>?, val type: Function1<*, *>, val item: Any)
