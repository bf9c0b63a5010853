/** `v.b_2`, an animation scope as the app's merged lambdas pass it (no members are used). */
package v

@Suppress("ClassName")
class b_2
