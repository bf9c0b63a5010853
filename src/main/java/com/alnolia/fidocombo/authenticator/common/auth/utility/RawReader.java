package com.alnolia.fidocombo.authenticator.common.auth.utility;

import android.content.Context;

import com.alnolia.fido.uaf.metadata.MetadataStatement;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RawReader {

    private static final String TAG = "RawReader";

    /**
     * @param context     Context
     * @param rawId       R.raw.___ 형식의 ResourceId
     * @param charsetName 파일의 문자셋
     * @return 파일의 내용을 담은 String 값, 실패하면 null
     * @brief Rawdata 파일을 String 형으로 리턴하는 메소드
     */
    public static String getRawData(Context context, int rawId, String charsetName) {
        StringBuffer all = new StringBuffer();
        BufferedReader br = null;

        try {
            InputStream is = context.getResources().openRawResource(rawId);
            InputStreamReader isr = new InputStreamReader(is, charsetName);
            br = new BufferedReader(isr);
            String line = null;
            while ((line = br.readLine()) != null) {
                // readLine strips the line terminator and one \n is appended after every line. A
                // non-empty result therefore always ends with a newline, and \r\n becomes \n.
                all.append(line).append("\n");
            }
            return all.toString();
        } catch (Exception e) {
            CustomLog.s("FIDO", "파일 읽기 에러 ( + filename +) " + e.getMessage());
            // Any failure, including a missing resource or an unsupported charset name, yields
            // null instead of an exception.
            return null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * @param context Activity Context
     * @param metaId  R.raw.___ 형식의 ResourceId
     * @return Authenticator Metadata Statement
     * @brief 미리 지정된 Metadata Statement를 읽기 위한 함수
     */
    public static MetadataStatement readRawMetadata(Context context, int metaId) {

        String json = getRawData(context, metaId, "UTF-8");

        if (json == null) {
            CustomLog.s("FIDO", "메타데이타 파일 읽기에 실패함");
            return null;
        }

        MetadataStatement resultStmt = null;
        try {
            resultStmt = MetadataStatement.fromJSON(json);
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure also returns null, just like a read failure.
            resultStmt = null;
        }

        return resultStmt;
    }
}
