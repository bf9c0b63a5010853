/** `ComposableBlock`: a remembered composable lambda as the lowered code calls it, in the tree as `z0.c_2`. */
package composeblock

typealias ComposableBlock = z0.c_2
