/** `ItemContext`: the value a menu's items are drawn with (foundation's context-menu colours, internal to it). */
package lazylist

typealias ItemContext = Any
