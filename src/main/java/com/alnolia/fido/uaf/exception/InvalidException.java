/*
 * Checked exception carrying a numeric error code and a description; getMessage joins the
 * description and the ErrorCode text for that code with " : ".
 */
package com.alnolia.fido.uaf.exception;

public class InvalidException extends Exception
{
    public int errorCode;
    public String description;
    
    public InvalidException (int basePublicKeyId, String desc) {
	    this.errorCode = basePublicKeyId;
	    this.description = desc;
    }

    @Override
    public final String getMessage() {
		return description + " : "+ErrorCode.getErrorMessage(errorCode);
	}

    public InvalidException() {
    }
}
