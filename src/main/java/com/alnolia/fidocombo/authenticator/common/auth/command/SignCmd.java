/*
 * Encodes and decodes a sign command as a nested TLV byte layout. The layout is an outer tag 13315
 * with a two-byte length, then the authenticator index, an optional app ID, the final challenge,
 * optional transaction content, the key handle access token, an optional user verify token, key
 * handles and optional extension entries. decode walks a byte array field by field in that fixed
 * order, filling a new instance through the setters and rejecting unexpected tags, bad lengths or
 * leftover bytes with AuthException. encode goes the other way: calcTLVSize checks the mandatory
 * fields and sizes the buffer, each field is written in the same order, and the final offset is
 * compared against that size.
 */
package com.alnolia.fidocombo.authenticator.common.auth.command;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fidocombo.authenticator.common.asm.command.Extension;
import com.alnolia.fidocombo.authenticator.common.auth.utility.ByteHelper;
import com.alnolia.fidocombo.authenticator.common.auth.utility.TLVHelper;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SignCmd
{
    private static final String TAG = "SignCmd";

    /**
     * Boxed so that an unset index stays null; checkFieldsValid rejects a null index before sizing
     * or encoding, and encode writes it as the single value byte of tag 10253.
     */
    private Byte   authenticatorIndex;
    private byte[] appId;
    private byte[] finalChallenge;
    private byte[] transactionContent;
    private byte[] kHAccessToken;
    private byte[] userVerifyToken;
    /**
     * One entry per key handle TLV; decode leaves it null when the data ends right after the
     * access token or user verify token, and encode then writes no key handle entries.
     */
    private byte[][] keyHandles;

    /**
     * Null when decode found no extension or setExtension accepted none; decode and setExtension
     * never store an empty array here.
     */
    private ExtensionCmd[] extCmds;

    public SignCmd()
    {
    }

    /**
     * Parses a complete sign command; aData must hold exactly one outer TLV with nothing after it.
     * Each 2-byte tag and 2-byte length advances nOffset by 2, and each value advances it by its
     * length.
     */
    public static SignCmd decode( byte[] aData ) throws AuthException
    {
        try
        {
            SignCmd result = new SignCmd();

            int nOffset = 0;

            if( aData == null )
            {
                CustomLog.e( "FIDO", "디코딩할 TLV가 null임" );
                throw new AuthException();
            }

            if( TLVHelper.getTag( aData, nOffset ) != 13315 )
            {
                CustomLog.e( "FIDO", "첫번째 태그가 Tag_UAFV1_Sign_Cmd가 아님" );
                throw new AuthException( "첫번째 태그가 Tag_UAFV1_Sign_Cmd가 아님" );
            }
            // The outer length counts everything after the 4-byte tag and length header, so it
            // must equal the array length minus 4; an 81-byte command must declare 77. The 0xFFFF
            // mask reads the field as unsigned.
            if( ( TLVHelper.getLength( aData, nOffset + 2 ) & 0xFFFF ) + 4 != aData.length )
            {
                CustomLog.e( "FIDO", "TLV의 길이 필드 값이 잘 못됨" );
                throw new AuthException( "TLV의 길이 필드 값이 잘 못됨" );
            }
            // Step past the outer tag and then the outer length; the inner fields are read inline
            // from here.
            nOffset += 2;

            nOffset += 2;

            if( TLVHelper.getTag( aData, nOffset ) != 10253 )
            {
                CustomLog.e( "FIDO", "태그가 Tag_Authenticator_Index가 아님" );
                throw new AuthException( "태그가 Tag_Authenticator_Index가 아님" );
            }
            nOffset += 2;

            // The 2-byte length field is read with getTag here and for most later fields; the
            // index value must be exactly 1 byte long.
            int nValueLength = TLVHelper.getTag( aData, nOffset );
            if( nValueLength != 1 )
            {
                CustomLog.e( "FIDO", "Authenticator Index 길이가 1이 아님" );
                throw new AuthException( "Authenticator Index 길이가 1이 아님" );
            }
            nOffset += 2;

            result.setAuthenticatorIndex( aData[ nOffset ] );
            nOffset += nValueLength;

            // The app ID (10244) is optional: when present it is consumed and the next tag is
            // read, otherwise the tag just read must already be the final challenge.
            short nTag = TLVHelper.getTag( aData, nOffset );

            if( nTag == 10244 )
            {
                nValueLength = TLVHelper.getTag( aData, nOffset + 2 );
                result.setAppId( TLVHelper.getValue( aData, nOffset + 2 + 2, nValueLength ) );

                nOffset += 2 + 2 + nValueLength;

                nTag = TLVHelper.getTag( aData, nOffset );
            }

            if( nTag != 11786 )
            {
                CustomLog.e( "FIDO", "태그가 Tag_Final_Challenge가 아님" );
                throw new AuthException( "태그가 Tag_Final_Challenge가 아님" );
            }

            nOffset += 2;

            nValueLength = TLVHelper.getTag( aData, nOffset );
            result.setFinalChallenge( TLVHelper.getValue( aData, nOffset + 2, nValueLength ) );

            nOffset += 2 + nValueLength;

            nTag = TLVHelper.getTag( aData, nOffset );

            // Transaction content (10256) is optional in the same way as the app ID; its length is
            // masked so it is read as unsigned.
            if( nTag == 10256 )
            {
                nValueLength = TLVHelper.getTag( aData, nOffset + 2 ) & 0xFFFF;
                result.setTransactionContent( TLVHelper.getValue( aData, nOffset + 2 + 2, nValueLength ) );

                nOffset += 2 + 2 + nValueLength;
                nTag = TLVHelper.getTag( aData, nOffset );
            }

            // The key handle access token is mandatory and must directly follow the final
            // challenge or the transaction content.
            if( nTag != 10245 )
            {
                CustomLog.e( "FIDO", "태그가 Tag_KeyHandle_Access_Token가 아님" );
                throw new AuthException( "태그가 Tag_KeyHandle_Access_Token가 아님" );
            }

            nOffset += 2;

            nValueLength = TLVHelper.getTag( aData, nOffset );
            result.setKHAccessToken( TLVHelper.getValue( aData, nOffset + 2, nValueLength ) );
            nOffset += 2 + nValueLength;

            // Process for User Verification Token
            if( nOffset == aData.length )
            {
                // no more fields: no user verify token and no key handles
                result.setUserVerifyToken( null );
                result.setKeyHandles( null );

                return result;
            }

            // With bytes left, an optional user verify token (10243) may come first; if it ends
            // the data, key handles stay null.
            nTag = TLVHelper.getTag( aData, nOffset );

            if( nTag == 10243 )
            {
                nValueLength = TLVHelper.getTag( aData, nOffset + 2 );
                result.setUserVerifyToken( TLVHelper.getValue( aData, nOffset + 2 + 2, nValueLength ) );
                nOffset += 2 + 2 + nValueLength;

                if( nOffset == aData.length )
                {
                    // no more fields: no key handles
                    result.setKeyHandles( null );

                    return result;
                }

                nTag = TLVHelper.getTag( aData, nOffset );
            }

            // Anything left after the token fields must start with a key handle, so extensions can
            // only appear after at least one key handle.
            if( nTag != 10241 )
            {
                CustomLog.e( "FIDO", "태그가 Tag_KeyHandle가 아님" );
                throw new AuthException( "태그가 Tag_KeyHandle가 아님" );
            }

            // Process for Key Handle
            List<byte[]> oKeyHandles = new ArrayList<byte[]>();
            // Collects consecutive key handle TLVs; the loop stops at the end of the data or at
            // the first tag that is not 10241, leaving nOffset on that tag for the extension step.
            do
            {
                // Key handle lengths are read with getLength, and each value is copied into its
                // own array.
                nValueLength = TLVHelper.getLength( aData, nOffset + 2 );

                byte[] aKeyHandle = ByteHelper.copyByteArray( aData, nOffset + 2 + 2, nValueLength );

                oKeyHandles.add( aKeyHandle );

                nOffset = nOffset + 2 + 2 + nValueLength;

                if( nOffset == aData.length )
                    break;

                nTag = TLVHelper.getTag( aData, nOffset );

                if( nTag != 10241 )
                    break;
            }
            while( 10241 == nTag );

            // Key handles are set with at least one entry here, since the loop body runs once
            // before any exit.
            result.setKeyHandles( oKeyHandles.toArray( new byte[ 0 ][] ) );

            // Process for Extension
            if( nOffset < aData.length )
            {
                List<ExtensionCmd> extension = new ArrayList<ExtensionCmd>();

                do
                {
                    nTag = TLVHelper.getTag( aData, nOffset );
                    if( nTag != 15889 && nTag != 15890 )
                    {
                        CustomLog.e( "FIDO", "태그가 Tag_Extesion이 아님" );
                        throw new AuthException( "태그가 Tag_Extesion이 아님" );
                    }

                    ExtensionCmd ext = ExtensionCmd.decode( aData, nOffset );
                    extension.add( ext );
                    nOffset += ext.calcTLVSize();

                    if (nOffset < aData.length) 
                    	TLVHelper.getTag( aData, nOffset );                     
                }
                while( nOffset < aData.length );

                if( extension.size() > 0 )
                {
                    result.extCmds = new ExtensionCmd[ extension.size() ];
                    extension.toArray( result.extCmds );
                }
            }

            // The loops above stop once nOffset reaches or passes the end, so an element whose
            // size runs past the end of the buffer is rejected here.
            if( nOffset != aData.length )
            {
                CustomLog.e( "FIDO", "디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림" );
                throw new AuthException( "디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림" );
            }

            return result;
        }
        catch( IndexOutOfBoundsException e )
        {
            CustomLog.e( "FIDO", "디코딩 TLV 영역 밖의 데이타에 접근함" );
            throw new AuthException( "디코딩 TLV 영역 밖의 데이타에 접근함" );
        }
    }

    /**
     * Returns the full encoded size including the outer 4-byte header, and throws first if a
     * mandatory field is null. With no app ID, a 32-byte challenge, a 32-byte access token and
     * nothing else, the size is 9 + 36 + 36 = 81 bytes.
     */
    public int calcTLVSize() throws AuthException
    {
        checkFieldsValid();

        int    nSize = 0;
        // Outer tag and length, index tag and length, and the single index byte make a fixed 9
        // bytes.
        nSize += 2;
        nSize += 2;
        nSize += 2;
        nSize += 2;
        nSize += 1;

        if( this.appId != null )
        {
            nSize += 2 + 2;
            nSize += this.appId.length;
        }

        nSize += 2 + 2;
        nSize += this.finalChallenge.length;

        if( this.transactionContent != null )
        {
            nSize += 2 + 2;
            nSize += this.transactionContent.length;
        }

        nSize += 2 + 2;
        nSize += this.kHAccessToken.length;

        if( this.userVerifyToken != null )
        {
            nSize += 2 + 2;
            nSize += this.userVerifyToken.length;
        }
        if( this.keyHandles != null )
        {
            for( int i = 0; i < this.keyHandles.length; i++ )
            {
                nSize += 2 + 2;
                nSize += this.keyHandles[ i ].length;
            }
        }
        // Each extension counts as a 4-byte header plus an ID TLV and a data TLV with 4 bytes of
        // overhead each, so a 3-byte ID with 10 bytes of data adds 4 + 7 + 14 = 25. encode writes
        // ExtensionCmd.encode output instead, and its final size check compares the two.
        if( this.extCmds != null )
        {
            for( int i = 0; i < this.extCmds.length; i++ )
            {
                nSize += 2 + 2;
                nSize += this.extCmds[ i ].getIDCmd().length + 2 + 2;
                nSize += this.extCmds[ i ].getDataCmd().length + 2 + 2;
            }
        }

        CustomLog.s( "FIDO", "Sign Command Size : " + nSize );

        return nSize;
    }

    /**
     * Only the index, final challenge and access token are mandatory; it returns true when all are
     * set and otherwise throws, so it never returns false.
     */
    public boolean checkFieldsValid() throws AuthException 
    {
        if( this.authenticatorIndex == null )
        {
            CustomLog.e( "FIDO", "authenticatorInfo가 null임" );
            throw new AuthException( "authenticatorInfo가 null임" );
        }

        if( this.finalChallenge == null )
        {
            CustomLog.e( "FIDO", "finalChallenge가 null임" );
            throw new AuthException( "finalChallenge가 null임" );
        }

        if( this.kHAccessToken == null )
        {
            CustomLog.e( "FIDO", "kHAccessToken가 null임" );
            throw new AuthException( "kHAccessToken가 null임" );
        }

        return true;
    }

    /**
     * Builds the command into a buffer sized by calcTLVSize, writing fields in the same order and
     * with the same tags that decode checks.
     */
    public byte[] encode() throws AuthException
    {
        try
        {
            int nSum = 0;

            int nTotalTLVLen = calcTLVSize();

            byte[] aCommand = new byte[ nTotalTLVLen ];

            TLVHelper.setTag( ( short )13315, aCommand, nSum );
            nSum += 2;

            // The outer length excludes its own 4-byte header, so 81 total bytes give 77.
            TLVHelper.setLength( ( short )( nTotalTLVLen - 4 ), aCommand, nSum );
            nSum += 2;

            TLVHelper.setTag( ( short )10253, aCommand, nSum );
            nSum += 2;

            TLVHelper.setLength( ( short )1, aCommand, nSum );
            nSum += 2;

            aCommand[ nSum ] = this.authenticatorIndex;
            nSum += 1;


            // Optional fields are written only when non-null, matching how calcTLVSize counted
            // them.
            if( this.appId != null )
            {
                TLVHelper.setTag( ( short )10244, aCommand, nSum );
                nSum += 2;

                TLVHelper.setLength( ( short )this.appId.length, aCommand, nSum );
                nSum += 2;

                TLVHelper.setValue( this.appId, aCommand, nSum );
                nSum += this.appId.length;
            }

            TLVHelper.setTag( ( short )11786, aCommand, nSum );
            nSum += 2;

            TLVHelper.setLength( ( short )this.finalChallenge.length, aCommand, nSum );
            nSum += 2;

            TLVHelper.setValue( this.finalChallenge, aCommand, nSum );
            nSum += this.finalChallenge.length;

            if( this.transactionContent != null )
            {
                TLVHelper.setTag( ( short )10256, aCommand, nSum );
                nSum += 2;

                TLVHelper.setLength( ( short )this.transactionContent.length, aCommand, nSum );
                nSum += 2;

                TLVHelper.setValue( this.transactionContent, aCommand, nSum );
                nSum += this.transactionContent.length;
            }

            TLVHelper.setTag( ( short )10245, aCommand, nSum );
            nSum += 2;

            TLVHelper.setLength( ( short )this.kHAccessToken.length, aCommand, nSum );
            nSum += 2;

            TLVHelper.setValue( this.kHAccessToken, aCommand, nSum );
            nSum += this.kHAccessToken.length;

            if( this.userVerifyToken != null )
            {
                TLVHelper.setTag( ( short )10243, aCommand, nSum );
                nSum += 2;

                TLVHelper.setLength( ( short )this.userVerifyToken.length, aCommand, nSum );
                nSum += 2;

                TLVHelper.setValue( this.userVerifyToken, aCommand, nSum );
                nSum += this.userVerifyToken.length;
            }

            if( this.keyHandles != null )
            {
                for( int i = 0; i < this.keyHandles.length; i++ )
                {
                    TLVHelper.setTag( ( short )10241, aCommand, nSum );
                    nSum += 2;
                    TLVHelper.setLength( ( short )this.keyHandles[ i ].length, aCommand, nSum );
                    nSum += 2;
                    TLVHelper.setValue( this.keyHandles[ i ], aCommand, nSum );
                    nSum += this.keyHandles[ i ].length;
                }
            }

            // Each extension supplies its own complete encoded bytes, copied in as a raw value
            // with no extra header added here.
            if( this.extCmds != null )
            {
                for( int i = 0; i < this.extCmds.length; i++ )
                {
                    byte[] aData = this.extCmds[ i ].encode();

                    TLVHelper.setValue( aData, aCommand, nSum );
                    nSum += aData.length;
                }
            }

            // Detects disagreement between calcTLVSize and the bytes actually written, such as an
            // extension whose encoding differs from the size counted for it.
            if( nSum != nTotalTLVLen )
            {
                CustomLog.e( "FIDO", "인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림" );
                throw new AuthException( "인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림" );
            }

            return aCommand;
        }
        catch( IndexOutOfBoundsException e )
        {
            CustomLog.e( "FIDO", "인코딩 버퍼 밖의 영역에 값을 설정하려함" );
            throw new AuthException( "인코딩 버퍼 밖의 영역에 값을 설정하려함" );
        }
    }


    /**
     * Compares field contents rather than references, with two nulls counting as equal for each
     * field; extension commands are not part of the comparison.
     */
    public boolean equal( SignCmd aRight )
    {
        if( aRight == null )
        {
            return false;
        }
        if( !Arrays.equals( this.appId, aRight.getAppId() ) ) return false;
        Byte rightIndex = aRight.getAuthenticatorIndex();
        if( this.authenticatorIndex == null ? rightIndex != null : !this.authenticatorIndex.equals( rightIndex ) ) return false;
        if( !Arrays.equals( this.finalChallenge, aRight.getFinalChallenge() ) ) return false;
        if( !Arrays.equals( this.kHAccessToken, aRight.getKHAccessToken() ) ) return false;
        if( !Arrays.equals( this.transactionContent, aRight.getTransactionContent() ) ) return false;
        if( !Arrays.equals( this.userVerifyToken, aRight.getUserVerifyToken() ) ) return false;

        // Key handles match when both are null, or when both have the same count and each pair of
        // handles has equal bytes; one null and one non-null is a mismatch.
        boolean keyHandles = false;
        byte[][] bKeyHandles = aRight.getKeyHandles();
        if (this.keyHandles != null) {
            keyHandles = bKeyHandles != null && bKeyHandles.length == this.keyHandles.length;
            for (int i=0; keyHandles && i < this.keyHandles.length; i++) {
                if (!Arrays.equals(this.keyHandles[i], bKeyHandles[i])) {
                    keyHandles = false;
                    break;
                }
            }
        }
        else {
        	if ( this.keyHandles == null && bKeyHandles == null )
        		keyHandles = true;
        }
        if ( !keyHandles ) return false;

        return true;
    }


    /**
     * Returns the stored array itself, so changes made by the caller affect this command and its
     * encoding.
     */
    public byte[] getAppId()
    {
        return appId;
    }


    public Byte getAuthenticatorIndex()
    {
        return authenticatorIndex;
    }


    public ExtensionCmd[] getExtensionCmd()
    {
        return extCmds;
    }


    public byte[] getFinalChallenge()
    {
        return finalChallenge;
    }


    public byte[] getKHAccessToken()
    {
        return kHAccessToken;
    }


    public byte[][] getKeyHandles()
    {
        return keyHandles;
    }


    public byte[] getTransactionContent()
    {
        return transactionContent;
    }


    public byte[] getUserVerifyToken()
    {
        return userVerifyToken;
    }

    /**
     * Sums each key handle length plus 2 and truncates to short; two 32-byte handles give 68. This
     * omits the tags, unlike calcTLVSize, which adds 4 per handle.
     */
    public short getValueLength_KeyHandles()
    {
        int nLen = 0;
        if( this.keyHandles != null )
        {
            for( int i = 0; i < this.keyHandles.length; i++ )
            {
                nLen += this.keyHandles[ i ].length + 2;
            }
        }
        return ( short ) nLen;
    }


    public void setAppId( byte[] appId )
    {
        this.appId = appId;
    }


    public void setAuthenticatorIndex( Byte authenticatorIndex )
    {
        this.authenticatorIndex = authenticatorIndex;
    }


    /**
     * Converts each Extension to an ExtensionCmd and keeps only those whose setExtension returns
     * true. A null array, or one where none are accepted, leaves any existing extCmds unchanged;
     * otherwise the kept commands replace it.
     */
    public void setExtension( Extension[] ext ) throws AuthException
    {
        if( ext != null )
        {
            List<ExtensionCmd> extsCmd = new ArrayList<ExtensionCmd>();
            ExtensionCmd extCmd = null;

            for( int i = 0; i < ext.length; i++ )
            {
                extCmd = new ExtensionCmd();

                if( extCmd.setExtension( ext[ i ] ) )
                {
                    extsCmd.add( extCmd );
                }
            }

            if( extsCmd.size() > 0 )
            {
                extCmds = new ExtensionCmd[ extsCmd.size() ];
                extsCmd.toArray( extCmds );
            }
        }
    }


    public void setFinalChallenge( byte[] finalChallenge )
    {
        this.finalChallenge = finalChallenge;
    }


    public void setKHAccessToken( byte[] kHAccessToken )
    {
        this.kHAccessToken = kHAccessToken;
    }


    public void setKeyHandles( byte[][] keyHandles )
    {
        this.keyHandles = keyHandles;
    }


    public void setTransactionContent( byte[] transactionContent )
    {
        this.transactionContent = transactionContent;
    }


    public void setUserVerifyToken( byte[] userVerifyToken )
    {
        this.userVerifyToken = userVerifyToken;
    }

    /**
     * Byte arrays are rendered with Arrays.toString, so their contents appear in the output;
     * extension commands appear through their own toString.
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("SignCmd [authenticatorIndex=");
        builder.append(authenticatorIndex);
        builder.append(", appId=");
        builder.append(Arrays.toString(appId));
        builder.append(", finalChallenge=");
        builder.append(Arrays.toString(finalChallenge));
        builder.append(", transactionContent=");
        builder.append(Arrays.toString(transactionContent));
        builder.append(", kHAccessToken=");
        builder.append(Arrays.toString(kHAccessToken));
        builder.append(", userVerifyToken=");
        builder.append(Arrays.toString(userVerifyToken));
        builder.append(", keyHandles=");
        builder.append(Arrays.toString(keyHandles));
        builder.append(", extCmds=");
        builder.append(Arrays.toString(extCmds));
        builder.append("]");
        return builder.toString();
    }


}
