/*
 * Wraps ViewParent.getParent as a Kotlin function reference. invoke casts its single argument to
 * ViewParent and returns that parent's own parent, and GET_PARENT is the shared instance.
 */
package app.ui.tasks

import android.view.ViewParent
import kotlin.jvm.internal.FunctionReferenceImpl

class GetParentReference(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), Function1<Any?, Any?> {

    override operator fun invoke(p0: Any?): Any? {
        return (p0 as ViewParent).parent
    }

    companion object {
        @JvmField
        val GET_PARENT = GetParentReference(1, ViewParent::class.java, "getParent", "getParent()Landroid/view/ViewParent;", 0)
    }
}
