/*
 * Turns a metadata statement plus a caller-chosen user verification mode, title and description
 * into an ASMAuthenticator record, and registers or removes that record in the ASM database.
 * install builds the record, takes the current authenticator index from ASMDBHelper and inserts
 * the record under that index; only then does it store the next index, so a failed insert leaves
 * the counter unchanged. uninstall deletes by AAID alone.
 */
package com.alnolia.fidocombo.authenticator.common.asm.utility;

import android.content.Context;

import com.alnolia.fido.uaf.metadata.MetadataStatement;
import com.alnolia.fidocombo.authenticator.common.asm.db.ASMAuthenticator;
import com.alnolia.fidocombo.authenticator.common.asm.db.ASMDBHelper;
import com.alnolia.fidocombo.authenticator.common.uaf.metadata.Version;

import com.google.gson.Gson;

/**
 * This class is the ASM Installer
 *
 * @see ASMDBHelper
 * @see MetadataStatement
 * @see ASMAuthenticator
 */
public class ASMInstaller {

    /**
     * Copies the AAID, algorithm, protections, attachment hint, transaction-confirmation display
     * values and icon from the statement, and serializes its list values to JSON. The remaining
     * values are fixed: version 1.0, enrolled, no settings, UAFV1TLV, first factor allowed and no
     * extensions.
     */
    public static ASMAuthenticator createAuthenticatorInfo(
            MetadataStatement statement,
            int userVerificationMode,
            String title, String description)
    {

        ASMAuthenticator authenticator = new ASMAuthenticator();
        authenticator.setAAID(statement.getAaid());
        Version[] versions = new Version[] { new Version((short)1, (short)0)};
        // JSON serializer shared by all serialized fields
        Gson serializer = new Gson();
        authenticator.setAsmVersions(serializer.toJson(versions));
        authenticator.setUserEnrolled(true);
        authenticator.setHasSettings(false);
        authenticator.setAssertionscheme("UAFV1TLV");
        authenticator.setAuthenticationAlg(statement.getAuthenticationAlgorithm());
        authenticator.setAttestationTypes(serializer.toJson(statement.getAttestationTypes()));
        authenticator.setUserVerification(userVerificationMode);
        authenticator.setKeyProtection(statement.getKeyProtection());
        authenticator.setMatcherProtection(statement.getMatcherProtection());
        authenticator.setAttachmentHint(statement.getAttachmentHint());
        authenticator.setSecondFactorOnly(false);
        authenticator.setRoamingAuthenticator(false); // platform authenticator
        // Stored as the literal JSON empty list, matching the JSON form of the other list fields.
        authenticator.setSupportedExtensionIds("[]");
        authenticator.setTCDisplay(statement.getTcDisplay());
        authenticator.setTCContentType(statement.getTcDisplayContentType());
        authenticator.setTCPNGs(serializer.toJson(statement.getTcDisplayPNGCharacteristics()));
        authenticator.setTitle(title);
        authenticator.setDescription(description);
        authenticator.setIcon(statement.getIcon());

        return authenticator;
    }



    public static boolean install(final Context context, MetadataStatement metadataStatement,
                                  int selectedUV_ID, String title, String description) {

        ASMAuthenticator authenticator = createAuthenticatorInfo(metadataStatement,
                selectedUV_ID, title, description);
        if (authenticator == null) return false;

        ASMDBHelper helper = ASMDBHelper.getInstance(context);

        short index = helper.getAuthIndex();
        authenticator.setAuthenticatorIndex(index);

        if ( !helper.insertASMAuthenticator(authenticator) )
            return false;


       // The short cast wraps, so an index of 32767 becomes -32768; if this update fails, the
       // inserted record stays but install still returns false.
       if ( !helper.updateNextAuthIndex((short)(index+1) ) )
            return false;

        return true;
    }

    public static boolean uninstall(final Context context, final String aaid)
    {
        return ASMDBHelper.getInstance(context).deleteAuthenticator(aaid);
    }
}
