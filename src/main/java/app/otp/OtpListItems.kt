/*
 * One class serves as several list callbacks chosen by variant. Variant 0 gives an account's
 * userKey, variants 1 and 2 check the index and return null, and any other variant adds an
 * interval of accounts drawn by GuidePagerContent.
 */
package app.otp

import guide.GuidePagerContent
import lambdas.AuthOption
import lazylist.ListContentScope
import lazylist.ListInterval
import lazylist.intervals
import kotlin.jvm.internal.Lambda

class OtpListItems(
    private val variant: Int,
    private val accounts: List<OtpUiState>,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (variant) {
            0 -> {
                val index = p1 as Int
                val account = accounts[index]
                return OtpItemHandler.keySelector(account)
            }
            1 -> {
                val index = p1 as Int
                // Indexing throws for an index outside accounts, even though the element is
                // discarded.
                accounts[index]
                return null
            }
            2 -> {
                val index = p1 as Int
                accounts[index]
                return null
            }
            else -> {
                val scope = p1 as ListContentScope
                val accountsList = accounts
                val count = accountsList.size
                val factory = OtpListItems(2, accountsList)
                val contentProvider = GuidePagerContent(1, accountsList)
                val composable = AuthOption(-632812321, contentProvider, true)
                // No key factory is passed here, and variant 2 supplies the factory that returns
                // null.
                val item = ListInterval(null, factory, composable)
                scope.intervals.add(count, item)
                return Unit
            }
        }
    }
}
