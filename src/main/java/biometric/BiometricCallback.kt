/** The biometric prompt's callback ([biometrichost.BiometricCallback]) under the name the merged task runner uses. */
package biometric

typealias BiometricCallback = biometrichost.BiometricCallback
