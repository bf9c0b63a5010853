/*
 * Wraps scope and model in a LoadDataBlock, with null as its third argument, and passes it to
 * cg.y_2.e.
 */
package app.core

suspend fun loadDataCoroutine(scope: x1.s_2, model: LoadModel) {
    cg.y_2.e(LoadDataBlock(scope, model, null))
}
