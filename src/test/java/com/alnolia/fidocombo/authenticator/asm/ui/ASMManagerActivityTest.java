/*
 * Drives the authenticator app's management screens under Robolectric the way a user would. Each
 * test starts ASMManagerActivity or AuthDBListActivity, clicks views looked up by resource name
 * and idles the main looper so posted work runs. It then checks the dialog text, the views, or the
 * state left in the authenticator, ASM and PIN databases. setUp installs the test keystore
 * provider and drops the database helper singletons through ASMProcessorActivityTest.freshInstall,
 * so every helper is opened again for this test. The PIN tests reuse
 * ASMProcessorActivityTest.typePin to press keys on the keypad.
 */
package com.alnolia.fidocombo.authenticator.asm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnolia.fidocombo.authenticator.asm.api.ASMProcessorActivityTest;
import com.alnolia.fidocombo.authenticator.common.asm.authinfo.ASMInstallAuth;
import com.alnolia.fidocombo.authenticator.common.asm.db.ASMDBHelper;
import com.alnolia.fidocombo.authenticator.common.asm.db.ASMRegisterInfo;
import com.alnolia.fidocombo.authenticator.common.auth.db.AuthDBHelper;
import com.alnolia.fidocombo.authenticator.common.auth.utility.ByteHelper;
import com.alnolia.fidocombo.authenticator.common.auth.utility.WrapKey;
import com.alnolia.fidocombo.authenticator.common.ui.AuthDBListActivity;
import com.alnolia.fidocombo.authenticator.pin.local.PINDBHelper;
import com.alnolia.fidocombo.authenticator.pin.local.PinVerification;
import com.alnolia.fidocombo.authenticator.pin.local.PinVerificationActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;

import keystore.AndroidKeyStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The authenticator's own screens: the ASM manager (install, uninstall, export, PIN change) and
 * the authenticator DB list, used as the user does.
 */
@RunWith(RobolectricTestRunner.class)
public class ASMManagerActivityTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        AndroidKeyStoreProvider.install();
        // The helpers are process-wide, so this reset must come before any getInstance call in the
        // test; otherwise a helper would still be open on an earlier test's files.
        ASMProcessorActivityTest.freshInstall();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * setup takes the activity through create, start and resume. The tests pass "menu" for the
     * button panel and "pin" for the PIN change flow; with no user, the "username" extra is put as
     * null.
     */
    private ASMManagerActivity manager(String type, String user) {
        Intent intent = new Intent(context, ASMManagerActivity.class).putExtra("type", type).putExtra("username", user);
        return Robolectric.buildActivity(ASMManagerActivity.class, intent).setup().get();
    }

    /**
     * The id is resolved by name at run time. Idling the main looper after the click lets handlers
     * and any dialog the click shows finish before the caller checks them.
     */
    private void click(ASMManagerActivity activity, String id) {
        activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the message of the alert dialog most recently shown in this test, through
     * Robolectric's dialog shadow.
     */
    private static String lastDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void installsAndUninstallsTheAuthenticatorOfTheChosenMode() {
        ASMManagerActivity activity = manager("menu", null);
        click(activity, "btnRegister"); // voice mode, which shows the settings panel
        // The authenticator DB is looked up by the AAID's bytes and the ASM DB by the AAID string;
        // this ASCII text gives the same bytes in any default charset.
        byte[] aaid = "0043#0003".getBytes();

        click(activity, "btnInstall");
        // The dialog text is passed as the assertion message, so a failure shows what the screen
        // said; only the ending of the text is fixed.
        assertTrue(lastDialogMessage(), lastDialogMessage().endsWith("설치에 성공하였습니다."));
        assertNotNull(AuthDBHelper.getInstance(context).getAuthenticator(aaid));
        assertNotNull(ASMDBHelper.getInstance(context).getASMAuthenticator("0043#0003"));

        click(activity, "btnUninstall");
        assertTrue(lastDialogMessage(), lastDialogMessage().endsWith("삭제에 성공했습니다."));
        // After uninstall only the authenticator DB entry is checked to be gone; the ASM DB entry
        // is not asserted either way.
        assertNull(AuthDBHelper.getInstance(context).getAuthenticator(aaid));
    }

    @Test
    public void exportWritesBothDatabasesToExternalStorage() {
        ASMManagerActivity activity = manager("menu", null);
        // Clicking btnRegister first brings up the same panel as in the install test, which holds
        // the export button.
        click(activity, "btnRegister");
        click(activity, "btnExport");
        assertEquals("ASM, 인증장치 DB export에 성공했습니다.", lastDialogMessage());
        // The exported files are found by name prefix in the external storage root; if several
        // names start with auth_, the last one listed is the one checked.
        String[] names = Environment.getExternalStorageDirectory().list();
        File auth = null;
        for (String name : names) if (name.startsWith("auth_")) auth = new File(Environment.getExternalStorageDirectory(), name);
        assertNotNull(auth);
        // A byte length equal to the live authenticator database file is taken as a full copy; the
        // contents are not compared.
        assertEquals(context.getDatabasePath(AuthDBHelper.getDBName()).length(), auth.length());
    }

    @Test
    public void changesThePin() throws Exception {
        // A PIN is stored first, so the PIN screen asks for the current PIN before it accepts a
        // new one.
        assertTrue(PinVerification.regPin(context, "258036".getBytes(StandardCharsets.US_ASCII), "bob"));
        ASMManagerActivity activity = manager("pin", "bob");
        // In "pin" mode the manager starts PinVerificationActivity. Robolectric only records that
        // start, so the test builds the activity itself from the recorded Intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PinVerificationActivity.class.getName(), started.getComponent().getClassName());
        PinVerificationActivity pin = Robolectric.buildActivity(PinVerificationActivity.class, started).setup().get();

        ASMProcessorActivityTest.typePin(pin, "258036"); // the current PIN
        ASMProcessorActivityTest.typePin(pin, "147025"); // the new one
        TextView message = pin.findViewById(pin.getResources().getIdentifier("pintext", "id", pin.getPackageName()));
        // The expected text is read from the pin_msg_change resource, so the check does not depend
        // on its wording.
        assertEquals(pin.getString(pin.getResources().getIdentifier("pin_msg_change", "string", pin.getPackageName())), message.getText().toString());
        // authPin accepting the new PIN shows it was saved; the test does not check that the old
        // PIN is refused.
        assertTrue(PinVerification.authPin(context, "bob", "keyid", "147025".getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    public void aPinStoredUnderTheWrapKeyStillOpensAfterAnOsUpdate() throws Exception {
        // As the older OS level stored it: under the wrap key, with that level recorded.
        byte[] pin = "258036".getBytes(StandardCharsets.US_ASCII);
        // The PIN row holds the hex text of the PIN encrypted with the wrap key, which stands for
        // how the older OS level stored it.
        assertTrue(PINDBHelper.getInstance(context).insertDB("bob", "keyid", ByteHelper.byteArrayToHexString(WrapKey.encryptWithWrapkey(context, pin))));
        // The "pinver" value is set one below the running SDK level, so the stored PIN looks as if
        // it came from before an update. commit writes synchronously, so the value is in place
        // before the activity starts.
        context.getSharedPreferences("authenticator", 0).edit().putInt("pinver", Build.VERSION.SDK_INT - 1).commit();
        ASMManagerActivity activity = manager("pin", "bob");
        // The PIN screen is only started and no PIN is typed; authPin must then accept the stored
        // PIN under the current SDK level.
        Robolectric.buildActivity(PinVerificationActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        assertTrue(PinVerification.authPin(context, "bob", "keyid", pin));
    }

    @Test
    public void dbListShowsTheRegisteredKeys() {
        // The authenticator is installed first, so the registration row below refers to an
        // installed AAID.
        assertTrue(ASMInstallAuth.installAuthenticatorInfo(context, "0043#0001"));
        ASMRegisterInfo info = new ASMRegisterInfo();
        info.setAAID("0043#0001");
        info.setAppId("https://rp.example/facets.json");
        info.setCallerId("caller");
        info.setPersonaId("persona");
        info.setKeyHandle("handle");
        info.setKeyId("key-1");
        // One registration row is inserted directly with placeholder IDs, without running a
        // Register.
        assertTrue(ASMDBHelper.getInstance(context).insertRegisterInfo(info));

        AuthDBListActivity list = Robolectric.buildActivity(AuthDBListActivity.class).setup().get();
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        // AuthDBListActivity opens a password dialog when it starts; the dialog's view is the
        // EditText that takes the password.
        EditText input = (EditText) shadowOf(password).getView();
        // With 1234 the list counts registered key IDs; the next test enters 1111 and gets the PIN
        // count instead.
        input.setText("1234");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = list.findViewById(list.getResources().getIdentifier("title", "id", list.getPackageName()));
        assertEquals("등록된 Key ID : 1", title.getText().toString());
        ListView keys = list.findViewById(list.getResources().getIdentifier("listView1", "id", list.getPackageName()));
        // The title's count of 1 and the adapter's single entry both match the one inserted row.
        assertEquals(1, keys.getAdapter().getCount());
    }

    @Test
    public void pinListShowsZeroWhenNoPinIsStored() {
        AuthDBListActivity list = Robolectric.buildActivity(AuthDBListActivity.class).setup().get();
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(password).getView()).setText("1111");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = list.findViewById(list.getResources().getIdentifier("title", "id", list.getPackageName()));
        // No PIN is stored after the reset, so the PIN title reports 0.
        assertEquals("등록된 PIN : 0", title.getText().toString());
    }
}
