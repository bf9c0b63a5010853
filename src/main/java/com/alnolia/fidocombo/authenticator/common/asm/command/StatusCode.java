/*
 * Status codes held as short constants from 0 to 3, in an interface that contains only these
 * constants.
 */
package com.alnolia.fidocombo.authenticator.common.asm.command;

public interface StatusCode {
    short 
        UAF_ASM_Status_Ok = 0,
        UAF_ASM_Status_Error = 1,
        UAF_ASM_Status_Access_Denied = 2, 
        UAF_ASM_Status_User_Cancelled = 3;
}
