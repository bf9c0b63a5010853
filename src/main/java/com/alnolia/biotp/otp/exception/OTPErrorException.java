/*
 * Checked exception that carries no message, since only the implicit no-argument constructor
 * exists.
 */
package com.alnolia.biotp.otp.exception;

public class OTPErrorException extends Exception {
}
