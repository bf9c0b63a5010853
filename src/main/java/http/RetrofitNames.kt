package http

// Retrofit's call types under the names the profile-install callback uses (raw, as it uses them).
typealias HttpCall = retrofit2.Call<Any?>
typealias HttpResponse = retrofit2.Response<Any?>
typealias ResponseCallback = retrofit2.Callback<Any?>
typealias InvocationInfo = retrofit2.Invocation
typealias CallFuture<T> = java.util.concurrent.CompletableFuture<T>
