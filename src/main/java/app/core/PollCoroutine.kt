/*
 * Wraps status in a StatusUpdater with argument 1 and passes it to q3_2.d with scope.
 */
package app.core

import w.q3_2

suspend fun pollCoroutine(scope: x1.s_2, status: l0.u0_2) {
    val updater = StatusUpdater(status, 1)
    q3_2.d(scope, updater)
}
