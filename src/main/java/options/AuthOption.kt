/** `options.AuthOption`, R8's name for ComposableLambdaImpl: the app's [z0.c_2]. */
package options

typealias AuthOption = z0.c_2
