/*
 * Holds the header shared by UAF messages: protocol version, operation, appID, serverData and an
 * array of extensions. The constructor creates a Version so upv starts non-null, fromJSON replaces
 * every field from parsed JSON, and validate checks the version and the operation before the
 * optional appID and serverData.
 */
package com.alnolia.fido.uaf.protocol;

import com.alnolia.fido.uaf.exception.InvalidException;
import com.alnolia.fido.uaf.exception.UAFException;
import com.google.android.gms.internal.measurement.c3_2;

import com.alnolia.fido.uaf.application.GJson;

import java.util.ArrayList;
import java.util.Arrays;

public class OperationHeader implements UAFObject {

    private Version upv;

    private Operation op;

    private String appID;

    private String serverData;

    private Extension[] exts;

    /**
     * Values handed to the validation calls in validate for appID and serverData.
     */
    private final int appIDSize = 512;
    private final int serverDataSize = 1536;

    public OperationHeader() {
        upv = new Version();
    }

    /**
     * The array grows by one per call: it is copied into a list, the new extension is appended and
     * a new array is built, so earlier entries keep their order.
     */
    public void addExtension(Extension ext) {
        if (exts == null) {
            exts = new Extension[1];
            exts[0] = ext;
        }
        else {
            ArrayList<Extension> arrExts = new ArrayList<Extension>(Arrays.asList(exts));
            arrExts.add(ext);
            exts = (Extension[]) arrExts.toArray(new Extension[arrExts.size()]);
        }
    }

    @Override
    public void fromJSON(String json) {
        // Fields are copied one by one from a freshly parsed instance, so every field of this
        // header, op and upv included, is replaced.
        OperationHeader obj = GJson.gson.fromJson(json, this.getClass());
        this.upv = obj.getVersion();
        this.op = obj.getOp();
        this.appID = obj.getAppID();
        // exts is copied from the parsed JSON, replacing any existing extensions.
        this.exts = obj.getExtensions();
        this.serverData = obj.getServerData();
    }

    /**
     * @return the appID
     */
    public String getAppID() {
        return appID;
    }

    /**
     * @return the extensions array
     */
    public Extension[] getExtensions() {
        return exts;
    }

    /**
     * @return the op
     */
    public Operation getOp() {
        return op;
    }

    /**
     * @return the serverData
     */
    public String getServerData() {
        return serverData;
    }

    /**
     * @return the upv
     */
    public Version getVersion() {
        return upv;
    }

    /**
     * @param appID the appID to set
     */

    public void setAppID(String appID) {
        this.appID = appID;
    }

    /**
     * @param exts
     */
    public void setExtensions(Extension[] exts) {
        this.exts = exts;
    }

    /**
     * @param op the op to set
     */
    public void setOp(Operation op) {
        this.op = op;
    }

    /**
     * @param serverData the serverData to set
     */
    public void setServerData(String serverData) {
        this.serverData = serverData;
    }

    /**
     * @param upv the upv to set
     */
    public void setVersion(Version upv) {
        this.upv = upv;
    }

    @Override
    public String toJSON() {
        return GJson.gson.toJson(this);
    }

    @Override
    public void validate() throws InvalidException, UAFException {
        String clazz = this.getClass().getName();

        c3_2 Validation = new c3_2(11, clazz);

        // The version goes into the shared Validation object first; after x, an empty toString()
        // result is rejected with code -10 and Validation.b as the second argument, and only then
        // does upv.validate() run.
        Validation.c = upv;
        Validation.x();
        if (Validation.c.toString().length() == 0) {
            System.out.println("################missingCheck :");
            throw new InvalidException(-10, (String) Validation.b);
        }
        upv.validate();

        // op gets the x and t calls but no size call.
        Validation.c = op;
        Validation.x();
        Validation.t();

        // appID and serverData are optional; only their size is checked
        Validation.c = appID;
        // A null appID or serverData skips its q call entirely, while an empty string still
        // reaches it.
        if (Validation.c != null) {
            Validation.q(appIDSize);
        }

        Validation.c = serverData;
        if (Validation.c != null) {
            Validation.q(serverDataSize);
        }
    }

}
