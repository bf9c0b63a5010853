package app.network

/** A raw HTTP response body (the time service's 8 bytes, images): OkHttp's ResponseBody. */
typealias ResponseHolder = okhttp3.ResponseBody
