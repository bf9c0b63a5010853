/*
 * Passes model.state.flow and an eg.p_2 collector, built from a new q.e0_2 and model, to eg.z_2.j.
 */
package app.core

suspend fun refreshCoroutine(model: RefreshModel) {
    val pending = q.e0_2()
    val flow = model.state.flow
    val collector = eg.p_2(pending, 1, model)
    eg.z_2.j(flow, collector)
}
