/*
 * Checked exception carrying only a message; DEFAULT_CODE is set to 0 when the class initializes.
 */
package com.alnolia.biotp.fido.message.exception;

public class RPException extends Exception {

  public final static int DEFAULT_CODE;

  static {
    DEFAULT_CODE = 0;
  }

  public RPException(String message) {
    super(message);
  }

}
