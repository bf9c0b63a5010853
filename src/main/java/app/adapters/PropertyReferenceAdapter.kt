/*
 * A zero-argument bound property reference whose get reads, by kind, one value from the bound
 * receiver; invoke forwards to get, and computeReflected returns the reference itself.
 */
package app.adapters

import androidx.compose.ui.tooling.ComposeViewAdapter
import kotlin.jvm.internal.PropertyReference0Impl
import kotlin.reflect.KCallable

/**
 * 여러 바운드 프로퍼티 참조를 kind 값으로 구분해 처리하는 클래스입니다.
 */
class PropertyReferenceAdapter(
    flags: Int,
    val kind: Int,
    owner: Class<*>,
    boundReceiver: Any?,
    name: String,
    signature: String,
) : PropertyReference0Impl(boundReceiver, owner, name, signature, flags) {

    public override fun computeReflected(): KCallable<*> {
        return this
    }

    override fun get(): Any? {
        return when (kind) {
            // A receiver of the wrong type for its kind throws ClassCastException; any kind
            // besides 0 and 1 reads l.
            0 -> (receiver as ComposeViewAdapter).clock
            1 -> (receiver as e2.w_2).getLayoutDirection_2()
            else -> (receiver as j1.j_2).l
        }
    }

    override fun invoke(): Any? {
        return get()
    }
}
