/** `app.ui.lambdas.a0_2`: Compose's ColumnKt (`a` is `columnMeasurePolicy`) as [a0.a0_2]. */
@file:Suppress("ClassName")

package app.ui.lambdas

typealias a0_2 = a0.a0_2
