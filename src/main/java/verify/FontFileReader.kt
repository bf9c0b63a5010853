/** `FontFileReader`: the screen entries of [utils.CoroutineUtils] under the name the content lambda calls for the biometric and sign-in request screens. */
package verify

typealias FontFileReader = utils.CoroutineUtils
