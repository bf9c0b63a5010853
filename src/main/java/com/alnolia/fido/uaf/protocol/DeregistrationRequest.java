/*
 * Holds a deregistration request: an operation header preset to Dereg plus an array of
 * authenticators to remove. toJSON and fromJSON both use a one-element JSON array, so their output
 * and input have the same shape. validate needs both parts and runs the header's own checks in
 * between.
 */
package com.alnolia.fido.uaf.protocol;

import com.alnolia.fido.uaf.exception.InvalidException;
import com.alnolia.fido.uaf.exception.UAFException;

import com.alnolia.fido.uaf.application.GJson;

public class DeregistrationRequest implements UAFObject {

    private OperationHeader header;

    private DeregisterAuthenticator[] authenticators;

    public DeregistrationRequest() {
        header = new OperationHeader();
        this.header.setOp(Operation.Dereg);
    }

    /**
     * Every slot starts null; setAuthenticator fills them by index, and an index outside 0 to
     * size-1 throws ArrayIndexOutOfBoundsException.
     */
    public DeregistrationRequest(int size) {
        header = new OperationHeader();
        this.header.setOp(Operation.Dereg);
        authenticators = new DeregisterAuthenticator[size];
    }

    @Override
    public void fromJSON(String json) {

        // The input must be a JSON array and only element 0 is used, so extra elements are ignored
        // and an empty array throws ArrayIndexOutOfBoundsException.
        DeregistrationRequest[] deRegReq = (DeregistrationRequest[]) GJson.gson.fromJson(json, DeregistrationRequest[].class);

        header = deRegReq[0].getHeader();
        authenticators = deRegReq[0].getAuthenticators();
    }

    public DeregisterAuthenticator[] getAuthenticators() {
        return authenticators;
    }

    public OperationHeader getHeader() {
        return header;
    }

    public void setAppID(String appID) {
        header.setAppID(appID);
    }

    public void setAuthenticator(DeregisterAuthenticator authenticator, int index) {
        authenticators[index] = authenticator;
    }

    public void setAuthenticators(DeregisterAuthenticator[] authenticators) {
        this.authenticators = authenticators;
    }

    public void setHeader(OperationHeader header) {
        this.header = header;
    }

    @Override
    public String toJSON() {
        // Wrapping this in a one-element array gives the array form that fromJSON reads back.
        DeregistrationRequest[] array = {this};
        return GJson.gson.toJson(array);
    }

    @Override
    public void validate() throws InvalidException, UAFException {
        String clazz = this.getClass().getName();
        // A missing header and missing authenticators both give code -10 with the class name; the
        // header is validated only once it is known to be non-null, and an empty authenticators
        // array passes.
        if (header == null) {
            System.out.println("################nullCheck :");
            throw new InvalidException(-10, clazz);
        }

        header.validate();

        if (authenticators == null) {
            System.out.println("################nullCheck :");
            throw new InvalidException(-10, clazz);
        }
    }
}
