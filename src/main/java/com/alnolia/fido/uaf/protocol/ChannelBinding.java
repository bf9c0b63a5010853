/*
 * Carries the channel binding values of a connection as four strings, moves them to and from JSON
 * with Gson, and compares one set against another. One instance acts as the reference, and verify
 * checks a second, received instance against it.
 */
package com.alnolia.fido.uaf.protocol;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fido.uaf.auth.crypto.CryptoHelper;
import com.alnolia.fido.uaf.util.Base64URLHelper;

import com.alnolia.fido.uaf.application.GJson;

public class ChannelBinding implements UAFObject{

    String serverEndPoint;
    String tlsServerCertificate;
    String tlsUnique;
    String cid_pubkey;

    @Override
    public void validate() {

    }

    public String getCidPubkey() {
        return cid_pubkey;
    }

    public String getServerEndPoint() {
        return serverEndPoint;
    }

    public String getTlsServerCertificate() {
        return tlsServerCertificate;
    }

    public String getTlsUnique() {
        return tlsUnique;
    }

    public void setCidPubkey(String cid_pubkey) {
        this.cid_pubkey = cid_pubkey;
    }

    public void setServerEndPoint(final String serverEndPoint) {
        this.serverEndPoint = serverEndPoint;
    }

    /**
     * Hashes the raw certificate bytes with SHA-256 into serverEndPoint and Base64URL-encodes the
     * raw bytes into tlsServerCertificate; if hashing throws, the trace is printed and
     * serverEndPoint keeps its previous value while the certificate is still stored.
     */
    public void setTLSServerCertificate(final byte[] tls_cert) {
        byte[] input = null;

        try {
            input = CryptoHelper.hashWithSHA256(tls_cert);
        } catch (AuthException e) {
            e.printStackTrace();
        }

        if( input != null )
            serverEndPoint = Base64URLHelper.encodeToString( input );

        this.tlsServerCertificate = Base64URLHelper.encodeToString( tls_cert );
    }

    public void setTlsServerCertificate(final String cert) {
        tlsServerCertificate = cert;
    }

    public void setTlsUnique(final String tlsUnique) {
        this.tlsUnique = tlsUnique;
    }

    @Override
    public String toJSON() {
        return GJson.gson.toJson(this);
    }

    @Override
    public void fromJSON(String channelBinding) {
        final ChannelBinding wrapper = (ChannelBinding) GJson.gson.fromJson(channelBinding, getClass());

        serverEndPoint = wrapper.getServerEndPoint();
        tlsServerCertificate = wrapper.getTlsServerCertificate();
        tlsUnique = wrapper.getTlsUnique();

        cid_pubkey = wrapper.getCidPubkey();
    }

    /**
     * Checks every field instead of stopping at the first mismatch, and returns false if any
     * compared field differs. serverEndPoint and tlsServerCertificate, when set here, must match
     * even if the other side lacks them, because equals(null) is false. tlsUnique and cid_pubkey
     * are compared only when both sides hold a value, so a reference tlsUnique of "x" against a
     * missing one still passes.
     */
    public boolean verify( final ChannelBinding arg_channelBinding )
    {
        boolean bRet = true;

        if( serverEndPoint != null )
        {
            if( !serverEndPoint.equals( arg_channelBinding.getServerEndPoint() ) )
                bRet = false;
        }

        if( tlsServerCertificate != null ) {
            if( !tlsServerCertificate.equals( arg_channelBinding.getTlsServerCertificate() ) )
                bRet = false;
        }

        if( tlsUnique != null && arg_channelBinding.getTlsUnique() != null ) {
            if( !tlsUnique.equals( arg_channelBinding.getTlsUnique() ) )
                bRet = false;
        }

        if( cid_pubkey != null && arg_channelBinding.getCidPubkey() != null ) {
            if( !cid_pubkey.equals( arg_channelBinding.getCidPubkey() ) )
                bRet = false;
        }

        return bRet;
    }
}
