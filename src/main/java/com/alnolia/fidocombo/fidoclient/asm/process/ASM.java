/*
 * Keeps per-session authenticator state: a list of authenticator infos, a list of selected ones,
 * and one AppRegistration array per authenticator stored at the same position as that
 * authenticator's info. setAuthenticatorInfos fills the info list. initAppRegistration then sizes
 * the registration list to match, and only after that can setAppRegistration store arrays by
 * index. clear resets all three lists and the stored intent.
 */
package com.alnolia.fidocombo.fidoclient.asm.process;

import android.content.Intent;

import com.alnolia.fido.uaf.protocol.AuthenticatorInfo;
import com.alnolia.fidocombo.fidoclient.asm.reg.AppRegistration;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.util.Vector;

public class ASM {

    private Vector<AuthenticatorInfo> authinfolist = new Vector<AuthenticatorInfo>();
    private Vector<AuthenticatorInfo> selectedlist = new Vector<AuthenticatorInfo>();
    /**
     * Index i holds the registrations for authinfolist index i; slots are null right after
     * initAppRegistration.
     */
    private Vector<AppRegistration[]> reginfolist = new Vector<AppRegistration[]>();

    private Intent asmIntent;

    public void addSelectedAuthenticator(AuthenticatorInfo ainfo) {
        this.selectedlist.add(ainfo);
    }

    public void clear() {
        this.asmIntent = null;
        this.authinfolist.clear();
        this.selectedlist.clear();
        this.reginfolist.clear();
    }

    public AppRegistration[] getAppRegistration(int idx) {
        CustomLog.logWithClassName(ASM.class, this.toString() + " reginfolist.get : [" + idx + "] = " + this.reginfolist.get(idx) + " reginfolist instance is " + reginfolist.toString());
        return this.reginfolist.get(idx);
    }

    public Vector<AppRegistration[]> getAppRegistrations() {
        return this.reginfolist;
    }

    public Intent getAsmIntent() {
        return this.asmIntent;
    }

    /**
     * Matches AAIDs case-insensitively and keeps scanning, so with duplicate AAIDs the last match
     * wins; returns -1 when none match.
     */
    public Short getAuthenticatorIndexByAAID(String aaid) {
        Short index = (short) -1;
        for (int i = 0; i < this.authinfolist.size(); i++) {
            if (this.authinfolist.get(i).getAAID().equalsIgnoreCase(aaid)) {
                index = this.authinfolist.get(i).getAuthenticatorIndex();
            }
        }
        return index;
    }

    public Vector<AuthenticatorInfo> getAuthenticatorInfos() {
        return authinfolist;
    }

    public boolean hasAAID(String aaid) {

        for (AuthenticatorInfo ainfo : this.authinfolist) {
            if (ainfo.getAAID().equalsIgnoreCase(aaid)) {
                return true;
            }
        }

        return false;
    }

    public void initAppRegistration() {
        // Vector.setSize pads with nulls or truncates, so each current info gets a slot; run
        // before setAuthenticatorInfos, the list stays empty and setAppRegistration then throws
        // ArrayIndexOutOfBoundsException.
        this.reginfolist.setSize(this.authinfolist.size());
    }

    public boolean isLoadedAppRegistrations(String aaid) {
        boolean done = false;
        for (int i = 0; i < this.authinfolist.size(); i++) {
            // True if any authenticator with this AAID has a non-null, non-empty registration
            // array; an empty array counts as not loaded.
            if (this.authinfolist.get(i).getAAID().equalsIgnoreCase(aaid)
                    && this.reginfolist.get(i) != null
                    && this.reginfolist.get(i).length > 0) {
                done = true;
            }
        }

        return done;
    }

    public void setAppRegistration(int idx, AppRegistration[] regs) {
        CustomLog.logWithClassName(ASM.class,this.toString() + " reginfolist.add : [" + idx + "] = " + regs+ " reginfolist instance is " + reginfolist.toString());
        this.reginfolist.set(idx, regs);

    }

    public void setAsmIntent(Intent intent) {
        this.asmIntent = intent;
    }

    /**
     * Appends rather than replaces, so calling it twice without clear() adds the same entries
     * again.
     */
    public void setAuthenticatorInfos(AuthenticatorInfo[] ainfos) {
        for (AuthenticatorInfo ainfo : ainfos) {
            this.authinfolist.add(ainfo);
        }
    }
}
