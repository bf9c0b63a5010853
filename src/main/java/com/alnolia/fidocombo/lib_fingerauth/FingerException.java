/*
 * Holds an integer error code and turns it into a message naming a required view resource; codes 1
 * through 4 each name one view, and any other code gives a generic message.
 */
package com.alnolia.fidocombo.lib_fingerauth;

public class FingerException extends Exception {

    public final int errorCode;

    public FingerException(int code) {
        this.errorCode = code;
    }

    @Override
    public final String getMessage() {
        String err = "Not Defined Error";
        switch (errorCode) {
            case 1: err = "@+id/fingerprint_icon(ImageView) not found"; break;
            case 2: err = "@+id/fingerprint_status(TextView) not found"; break;
            case 3: err = "@+id/fingerprint_desc(TextView) not found"; break;
            case 4: err = "@+id/btn_back(Button) not found"; break;
        }
        return err;
    }
}
