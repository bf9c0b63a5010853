/** The migration service link ([remoteservice.CallbackHolder]) under the name the reply handler uses. */
package callback

typealias CallbackHolder = remoteservice.CallbackHolder
