/** `ScrollDispatcher`: a nested-scroll dispatcher; [holder] is the modifier it is attached to, null while detached. */
package pointer

class ScrollDispatcher {
    var holder: ConnectionHolder? = null
}
