/** `l0.u0_2`, foundation's text SelectionManager as the app's merged lambdas pass it (no members are used). */
package l0

@Suppress("ClassName")
class u0_2
