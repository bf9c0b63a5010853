/** `TypefaceResolverState`: a paragraph's font resolver and the typeface results it has read, newest first. */
package fontloader

import fontcache.TypefaceTracker

class TypefaceResolverState(val resolver: Any) {
    var lastResult: TypefaceTracker? = null
}
