/*
 * Android screen for managing FIDO authenticators through the ASM and authenticator databases: it
 * switches between a voice mode and a PIN mode, installs or removes authenticator entries, and
 * exports, imports or deletes both database files. The launching intent's "type" extra picks the
 * mode in onCreate, and the register and deregister buttons then act according to choiceMenu. PIN
 * removal goes through PinVerificationActivity, whose result comes back to onActivityResult under
 * request code 1300, where the PIN file and the ASM registration are removed. Every outcome is
 * reported through one of three modal dialogs, and the latest one is held in m_dlg_result.
 */
package com.alnolia.fidocombo.authenticator.asm.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.fidocombo.authenticator.common.asm.authinfo.ASMInstallAuth;
import com.alnolia.fidocombo.authenticator.common.asm.db.ASMDBHelper;
import com.alnolia.fidocombo.authenticator.common.auth.db.AuthDBHelper;
import com.alnolia.fidocombo.authenticator.common.auth.utility.AndroidFileHelper;
import com.alnolia.fidocombo.authenticator.common.ui.AuthDBListActivity;
import com.alnolia.fidocombo.authenticator.common.ui.LicenseActivity;
import com.alnolia.fidocombo.authenticator.common.ui.ProgressDlg;
import com.alnolia.fidocombo.authenticator.pin.local.PinVerificationActivity;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * One screen holds the voice/PIN mode state, the database helpers and the result dialogs; all
 * handlers run on the UI thread and read the same fields.
 */
public class ASMManagerActivity extends Activity {
    // UAF Protocol Dialog view
    private TextView m_etxt_old_authenticator_index;
    private EditText m_etxt_new_authenticator_index;
    private EditText m_etxt_token_validity;
    private Dialog m_dlg_change_authenticator_index;
    private Dialog m_dlg_change_token_validity;

    // DB helper for ASM main DB
    private ASMDBHelper m_asmDbHelper;
    /**
     * Authenticator DB helper, queried by AAID bytes to tell whether an authenticator is already
     * installed.
     */
    private AuthDBHelper m_authDbHelper;

    /**
     * Name shown in the install and uninstall messages, paired with the AAID in m_authAAID that
     * those buttons act on.
     */
    private String m_authName;
    private String m_authAAID;

    // Image button of ASM menu
    ImageView btnImg1, btnImg2;

    // 1: voice, 2: PIN
    private int choiceMenu = 0;

    /**
     * Counts taps on the hidden button; it resets to 0 each time the DB list opens.
     */
    private int hiddenMenu = 0;

    // Thread handler
    private Handler mHandler = new Handler();

    /**
     * Lets the anonymous listeners call getPackageName for resource lookups through the activity.
     */
    Activity act = this;

    // Singleton
    private static final ASMManagerActivity instance = new ASMManagerActivity();

    /**
     * Holds whichever dialog was created last; each open method overwrites it.
     */
    private AlertDialog m_dlg_result = null;

    /**
     * Maps an authenticator name, ignoring case, to its AAID string by testing each known name in
     * turn, and returns null for any other name. For example, "SECP256R1_RAW_KEY_DER" returns
     * "0043#0002". The name must not be null, since equalsIgnoreCase is called on it.
     */
    public String getAuthAAID(final String name) {
        if (name.equalsIgnoreCase("secp256r1_raw_key_raw")) {
            return "0043#0001";
        }
        if (name.equalsIgnoreCase("secp256r1_raw_key_der")) {
            return "0043#0002";
        }
        if (name.equalsIgnoreCase("secp256r1_der_key_raw")) {
            return "0043#0003";
        }
        if (name.equalsIgnoreCase("secp256r1_der_key_der")) {
            return "0043#0004";
        }
        if (name.equalsIgnoreCase("secp256k1_raw_key_raw")) {
            return "0043#0005";
        }
        if (name.equalsIgnoreCase("secp256k1_raw_key_der")) {
            return "0043#0006";
        }
        if (name.equalsIgnoreCase("secp256k1_der_key_raw")) {
            return "0043#0007";
        }
        if (name.equalsIgnoreCase("secp256k1_der_key_der")) {
            return "0043#1001";
        }
        if (name.equalsIgnoreCase("rsassa_raw_key_raw")) {
            return "0043#0009";
        }
        if (name.equalsIgnoreCase("rsassa_raw_key_der")) {
            return "0043#0010";
        }
        if (name.equalsIgnoreCase("rsassa_der_key_raw")) {
            return "0043#0011";
        }
        if (name.equalsIgnoreCase("rsassa_der_key_der")) {
            return "0043#1001";
        }

        return null;
    }

    /**
     * Reverse lookup from an AAID string to an authenticator name, ignoring case; the first
     * matching test wins and an unknown AAID gives null. For example, "0043#0011" returns
     * "rsassa_der_key_raw".
     */
    private String getAuthName(final String aaid) {
        if (aaid.equalsIgnoreCase("0043#0001")) {
            return "secp256r1_raw_key_raw";
        }
        if (aaid.equalsIgnoreCase("0043#0003")) {
            return "secp256r1_der_key_raw";
        }
        if (aaid.equalsIgnoreCase("0043#0009")) {
            return "rsassa_raw_key_raw";
        }
        if (aaid.equalsIgnoreCase("0043#0011")) {
            return "rsassa_der_key_raw";
        }
        if (aaid.equalsIgnoreCase("0043#0005")) {
            return "secp256k1_raw_key_raw";
        }
        if (aaid.equalsIgnoreCase("0043#0007")) {
            return "secp256k1_der_key_raw";
        }
        if (aaid.equalsIgnoreCase("0043#0002")) {
            return "secp256r1_raw_key_der";
        }
        if (aaid.equalsIgnoreCase("0043#0004")) {
            return "secp256r1_der_key_der";
        }
        if (aaid.equalsIgnoreCase("0043#0010")) {
            return "rsassa_raw_key_der";
        }
        if (aaid.equalsIgnoreCase("0043#1001")) {
            return "rsassa_der_key_der";
        }
        if (aaid.equalsIgnoreCase("0043#0006")) {
            return "secp256k1_raw_key_der";
        }
        if (aaid.equalsIgnoreCase("0043#1001")) {
            return "secp256k1_der_key_der";
        }
        return null;
    }

    /**
     * The install and uninstall buttons act on the authenticator of the chosen mode: voice
     * (0043#0003) or PIN (0043#0002), the AAIDs the deregister paths use.
     */
    private void setMenuAuthenticator() {
        m_authAAID = choiceMenu == 1 ? "0043#0003" : "0043#0002";
        m_authName = getAuthName(m_authAAID);
    }

    /**
     * Returns the static instance created when the class is loaded, not the activity that Android
     * is showing.
     */
    public static ASMManagerActivity getInstance() {
        return instance;
    }

    /**
     * Installs the named authenticator only when the authenticator DB has no entry for its AAID
     * bytes, and reports the outcome in a result dialog. Nothing is shown when it is already
     * installed. The name must be one that getAuthAAID knows, because the AAID is used directly.
     * It always returns 1, whatever happened.
     */
    private int installAuthenticatorIfNot(String authName) {
        String authAAID = getAuthAAID(authName);

        if (this.m_authDbHelper.getAuthenticator(authAAID.getBytes()) == null) {
            if (ASMInstallAuth.installAuthenticatorInfo(ASMManagerActivity.this, authAAID) == false) {
                openResultDialog(authName + " 인증장치 설치에 실패했습니다.");
            } else {
                // AAIDs 0043#0003, 0043#0004 and 0043#0002 get fixed voice, fingerprint and PIN
                // success messages; any other AAID is named in the message.
                if (authAAID.equals("0043#0003"))
                    openResultDialog("음성 인증장치 설치에 성공하였습니다.");
                else if (authAAID.equals("0043#0004"))
                    openResultDialog("지문 인증장치 설치에 성공하였습니다.");
                else if (authAAID.equals("0043#0002"))
                    openResultDialog("PIN 인증장치 설치에 성공하였습니다.");
                else
                    openResultDialog(authName + " 인증장치 설치에 성공하였습니다.");
            }
        }

        return 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CustomLog.logClientLib("FIDO", "onActivityResult : " + resultCode + " requestCode : " + requestCode);
        switch (requestCode) {
            // 1300 is the request code the deregister button uses when it asks
            // PinVerificationActivity to delete the PIN.
            case 1300:

                if (resultCode == RESULT_OK) {
                    CustomLog.logClientLib("FIDO", "onActivityResult");

                    // The ASM registration is touched only when pincode.bin was actually deleted;
                    // if the delete fails or the result isn't RESULT_OK, nothing changes.
                    if (getBaseContext().getFileStreamPath("pincode.bin").delete()) {

                        // getStringExtra returns null when the extra is absent, which counts as
                        // not being in PIN-change mode.
                        if (getIntent() != null && "pin".equals(getIntent().getStringExtra("type"))) {
                            // started for a PIN change: the ASM registration is kept
                        } else {
                            // Outside PIN-change mode the ASM registration stored under 0043#0002
                            // is removed; a failed delete only raises a toast.
                            if (m_asmDbHelper.deleteASMRegisterInfo("0043#0002") == false) {
                                Toast.makeText(ASMManagerActivity.this, "DB삭제 실패", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                }
                break;
            default:

        }
    }

    public void onClickBtnCreation(View v) {
        // Placeholder handler that only shows a "feature not in use" notice.
        openResultDialog("현재 사용하지 않는 기능입니다.");
    }

    public void onClickBtnExport(View v) {
        File dbAuth = this.getDatabasePath(AuthDBHelper.getDBName());
        File dbASM = this.getDatabasePath(ASMDBHelper.getDBName());

        Date date = Calendar.getInstance().getTime();
        // One timestamp names both files so the two copies pair up; kk counts hours 1 to 24, so an
        // export at midnight is stamped with hour 24.
        String formatDate = new SimpleDateFormat("yyMMdd_kkmmss").format(date);

        String nameAuth = "auth_" + formatDate + ".db";
        String nameASM = "asm_" + formatDate + ".db";

        // The authenticator DB is exported first; a failure here skips the ASM export, while a
        // later ASM failure leaves the authenticator copy already written.
        if (AndroidFileHelper.exportDB(dbAuth, nameAuth) == false) {
            openResultDialog("인증장치 DB export에 실패했습니다.");
            return;
        }

        if (AndroidFileHelper.exportDB(dbASM, nameASM) == false) {
            openResultDialog("ASM DB export에 실패했습니다.");
            return;
        }

        openResultDialog("ASM, 인증장치 DB export에 성공했습니다.");
    }

    public void onClickBtnImport(View v) {
        File dbAuth = this.getDatabasePath(AuthDBHelper.getDBName());
        File dbASM = this.getDatabasePath(ASMDBHelper.getDBName());

        // importDB gets the bare DB name as its source and the live database path as its target.
        // The authenticator DB goes first, so an ASM failure leaves the authenticator DB imported
        // but the ASM DB as it was.
        if (AndroidFileHelper.importDB(AuthDBHelper.getDBName(), dbAuth) == false) {
            openResultDialog("인증장치 DB import에 실패했습니다.");
            return;
        }

        if (AndroidFileHelper.importDB(ASMDBHelper.getDBName(), dbASM) == false) {
            openResultDialog("ASM DB import에 실패했습니다.");
            return;
        }

        openResultDialog("ASM, 인증장치 DB import에 성공했습니다.");
    }

    public void onClickBtnInstall(View v) {
        // 인증장치 install

        if (ASMInstallAuth.installAuthenticatorInfo(v.getContext(), m_authAAID) == false) {
            openResultDialog(m_authName + " 인증장치 설치에 실패했습니다.");
            return;
        }

        openResultDialog(m_authName + " 인증장치 설치에 성공하였습니다.");
    }

    public void onClickBtnUninstall(View v) {
        // 인증장치 uninstall

        if (ASMInstallAuth.uninstallAuthenticatorInfo(v.getContext(), m_authAAID) == false) {
            openResultDialog(m_authName + " 인증장치 삭제에 실패했습니다.");
            return;
        }

        openResultDialog(m_authName + " 인증장치 삭제에 성공했습니다.");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Layouts, views and drawables are resolved by name at runtime; getIdentifier returns 0
        // when no resource has that name.
        setContentView(getResources().getIdentifier("activity_voice_verification_main", "layout", getPackageName()));

        // Create an object for data base connection
        m_asmDbHelper = ASMDBHelper.getInstance(this);
        m_authDbHelper = AuthDBHelper.getInstance(this);

        btnImg1 = (ImageView) findViewById(getResources().getIdentifier("btnRegisterImg", "id", getPackageName()));
        btnImg2 = (ImageView) findViewById(getResources().getIdentifier("btnDeregisterImg", "id", getPackageName()));

        // Default icons for the undecided state, choiceMenu 0, before any mode is chosen.
        btnImg1.setImageResource(getResources().getIdentifier("voice", "drawable", getPackageName()));
        btnImg2.setImageResource(getResources().getIdentifier("pin", "drawable", getPackageName()));

        getResources().getConfiguration().locale.getLanguage();

        if (this.getIntent() != null) {
            // PIN mode hands straight off to PinVerificationActivity with change=true and
            // finishes. finish() does not end onCreate, so the listeners below are still wired
            // before the activity closes.
            if ("pin".equals(getIntent().getStringExtra("type"))) {
                btnImg1.setImageResource(getResources().getIdentifier("pin_reg", "drawable", getPackageName()));
                btnImg2.setImageResource(
                        getResources().getIdentifier("pin_deregister", "drawable", getPackageName()));
                choiceMenu = 2;
                setMenuAuthenticator();
                Intent intent = new Intent(ASMManagerActivity.this, PinVerificationActivity.class);
                intent.putExtra("user", getIntent().getStringExtra("username"));
                intent.putExtra("change", true);
                startActivity(intent);
                finish();
            } else if ("voice".equals(getIntent().getStringExtra("type"))) {
                btnImg1.setImageResource(getResources().getIdentifier("pv_voice_reg", "drawable", getPackageName()));
                btnImg2.setImageResource(
                        getResources().getIdentifier("pv_deregister", "drawable", getPackageName()));
                choiceMenu = 1;
                setMenuAuthenticator();
            }

        }

        // Tapping the hidden button five times opens the authenticator DB list
        ImageView btnHidden = (ImageView) findViewById(getResources().getIdentifier("btnHidden", "id", getPackageName()));
        btnHidden.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps one to four only raise the counter from 0 to 4; the fifth tap finds 4,
                // opens AuthDBListActivity and resets to 0.
                if (hiddenMenu < 4) {
                    hiddenMenu++;
                } else {
                    Intent intent = new Intent(ASMManagerActivity.this, AuthDBListActivity.class);
                    startActivity(intent);
                    hiddenMenu = 0;
                }
            }
        });

        // 등록
        LinearLayout btnReg = (LinearLayout) findViewById(getResources().getIdentifier("btnRegister", "id", getPackageName()));
        btnReg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // In state 0 the register button switches to voice mode (1) and reveals the
                // settings panel; the deregister button switches to PIN mode (2).
                if (choiceMenu == 0) {
                    // 음성
                    btnImg1.setImageResource(getResources().getIdentifier("pv_voice_reg", "drawable", act.getPackageName()));
                    btnImg2.setImageResource(getResources().getIdentifier("pv_deregister", "drawable", act.getPackageName()));
                    choiceMenu = 1;
                setMenuAuthenticator();
                    // setting
                    LinearLayout setLayer = (LinearLayout) findViewById(getResources().getIdentifier("btnSetting", "id", act.getPackageName()));
                    setLayer.setVisibility(View.VISIBLE);

                } else if (choiceMenu == 1) {// 음성

                    SharedPreferences pref = getSharedPreferences("Reg", Activity.MODE_PRIVATE);
                    pref.getBoolean("isReg", false);

                } else if (choiceMenu == 2)// PIN
                {
                    // 등록
                    if (!getBaseContext().getFileStreamPath("pincode.bin").exists()) {
                        Intent intent = new Intent(ASMManagerActivity.this, PinVerificationActivity.class);
                        startActivity(intent);

                    }

                }

            }
        });

        // 해제
        LinearLayout btnDereg = (LinearLayout) findViewById(
                getResources().getIdentifier("btnDeregister", "id", getPackageName()));
        btnDereg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (choiceMenu == 0) {
                    // 상태 - PIN
                    btnImg1.setImageResource(getResources().getIdentifier("pin_reg", "drawable", act.getPackageName()));
                    btnImg2.setImageResource(
                            getResources().getIdentifier("pin_deregister", "drawable", act.getPackageName()));
                    choiceMenu = 2;
                setMenuAuthenticator();

                } else if (choiceMenu == 1) {// 음성

                    SharedPreferences pref = getSharedPreferences("Reg", Activity.MODE_PRIVATE);
                    boolean isReg = pref.getBoolean("isReg", false);
                    // The voice registration flag lives in the "Reg" preferences and defaults to
                    // false, so nothing is deleted unless it was set.
                    if (isReg) {
                        // 등록된 정보가 있으면 삭제
                        ProgressDlg m_progressDlg = new ProgressDlg(ASMManagerActivity.this, "삭제중");
                        // The progress dialog is started and the ASM registration under 0043#0003
                        // is deleted straight after; a failed delete only raises a toast.
                        m_progressDlg.execute(100);
                        // asm db
                        if (m_asmDbHelper.deleteASMRegisterInfo("0043#0003") == false) {
                            Toast.makeText(ASMManagerActivity.this, "DB삭제 실패", Toast.LENGTH_SHORT).show();
                        }

                    }

                } else if (choiceMenu == 2) {// PIN

                    // 삭제
                    if (getBaseContext().getFileStreamPath("pincode.bin").exists()) {
                        Intent intent = new Intent(ASMManagerActivity.this, PinVerificationActivity.class);
                        intent.putExtra("delete", true);
                        startActivityForResult(intent, 1300);
                    }

                }

            }
        });

        // 메뉴
        LinearLayout btnMenu = (LinearLayout) findViewById(getResources().getIdentifier("btnMenu", "id", getPackageName()));
        btnMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the options menu that onCreateOptionsMenu builds.
                openOptionsMenu();

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // 라이센스 정보
        menu.add(0, 1, 0, "라이센스 정보");

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean isRet = true;
        switch (item.getItemId()) {
            case 1:
                // Starts LicenseActivity and reports the item as handled; any other id returns
                // false so the framework can handle it.
                Intent in = new Intent(this, LicenseActivity.class);
                startActivity(in);

                isRet = true;
                break;

            default:
                isRet = false;
                break;
        }

        return isRet;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes the screen; returning false leaves every key, back included,
                // unconsumed, so the system's own handling still runs.
                this.finish();
                break;
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows a non-cancelable confirmation. Confirming deletes both database files by name, then
     * shows the finish dialog, which closes the screen; cancelling only dismisses.
     */
    public void openDeleteDatabaseDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setCancelable(false).setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                ASMManagerActivity.this.deleteDatabase(AuthDBHelper.getDBName());
                ASMManagerActivity.this.deleteDatabase(ASMDBHelper.getDBName());

                // The finish dialog is created before this one is dismissed, so m_dlg_result now
                // points at the finish dialog.
                openFinishDialog("DB 삭제에 성공했습니다.");

                dialog.dismiss();
            }
        }).setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        m_dlg_result = builder.create();
        m_dlg_result.setTitle("데이타베이스 삭제");
        m_dlg_result.show();
    }

    /**
     * Non-cancelable result dialog whose only button dismisses it and finishes the activity.
     */
    public void openFinishDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setCancelable(false).setPositiveButton("종료", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();
            }
        });

        m_dlg_result = builder.create();
        m_dlg_result.setTitle("처리 결과");
        m_dlg_result.show();
    }

    /**
     * Non-cancelable notice with one confirm button that only dismisses it; used for every
     * install, export, import and feature message.
     */
    public void openResultDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setCancelable(false).setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        m_dlg_result = builder.create();
        m_dlg_result.setTitle("알림");
        m_dlg_result.show();
    }

}
