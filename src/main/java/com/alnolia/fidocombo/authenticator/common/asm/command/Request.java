/*
 * Names the ASM request types as string constants; each request class here passes one of them to
 * setRequestType in its constructor.
 */
package com.alnolia.fidocombo.authenticator.common.asm.command;

public class Request {
    
    public static final String Authenticate = "Authenticate";
    public static final String GetInfo = "GetInfo";
    public static final String Register = "Register";
    public static final String Deregister = "Deregister";
    public static final String GetRegistrations = "GetRegistrations";
    public static final String OpenSettings = "OpenSettings";
}
