/** `kg.i0_2`, R8's name for OkHttp's [okhttp3.ResponseBody]. */
package kg

@Suppress("ClassName")
typealias i0_2 = okhttp3.ResponseBody
