/*
 * Checked exception keyed by one integer code plus optional detail text. getMessage picks the
 * message table by the code's size and appends the detail, and the two-argument constructor logs
 * that message at SEVERE level when the exception is created.
 */
package com.alnolia.fido.uaf.exception;

import com.alnolia.fido.uaf.application.StatusCode;

import java.util.logging.Level;
import java.util.logging.Logger;

public class UAFException extends Exception
{
    public final int statusCode;
    public String detail;
    
    public UAFException(int statusCode) {
		Logger.getLogger("UAFException");
		this.statusCode = statusCode;
	}
    
    public UAFException(int statusCode, String detail){
    	Logger logger = Logger.getLogger("UAFException");
    	this.statusCode = statusCode;
    	this.detail = detail;
        // Logged after detail is assigned so the logged message includes it.
        logger.log(Level.SEVERE, getMessage());
    }

    @Override
    public final String getMessage(){
    	String msg;
    	// codes above 0xff are status codes, the rest error codes
    	if(this.statusCode > 0xff)
    		msg = StatusCode.getStatusMessage(this.statusCode);
    	else
    		msg = ErrorCode.getErrorMessage(this.statusCode);
    	if(detail != null) {
    		// Detail is appended with no separator, e.g. code 1400 (above 0xff) resolves through
    		// StatusCode and the detail text follows directly.
    		msg += detail;
    	}
    	return msg;
    }
}
