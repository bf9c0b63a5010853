/*
 * Robolectric tests of FidoSessionImpl's persistence. Each start() builds fresh preference and
 * realm stores on the same application, so anything a test reads back after a second start() must
 * have come from disk or the keystore, not from an object in memory. The tests register one OTP
 * account the way registration does, then check lookups, the live list, the sealing of the store
 * and the preferences by the secure key and the PIN, and the wipe.
 */
package app.auth2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import org.robolectric.RuntimeEnvironment;

import accounts.OtpAccount;
import app.auth.AuthType;
import app.auth3.PreferenceAuthStore;
import app.customers.CustomerInfoRealmStore;
import app.session.RegistrationState;
import app.session.SessionState;
import app.session.TimingState;
import com.alnolia.biotp.otp.KeyDownload;
import com.alnolia.biotp.otp.OTPDBHelper;
import finger.dialog.FingerprintState;
import keystore.AndroidKeyStoreProvider;
import io.realm.internal.o_2;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FidoSessionImplTest {
    /**
     * Forty hex characters: the seed part of the OTP info, and the text the sealed store file must
     * not contain.
     */
    private static final String SEED = "3132333435363738393031323334353637383930";
    private Context context;

    @Before
    public void setUp() {
        // Installed before any store is built, so the keystore calls made here (signData, the OTP
        // key pair) have a provider.
        AndroidKeyStoreProvider.install();
        context = RuntimeEnvironment.getApplication();
        // Clears the helper's static instance so a helper bound to an earlier test's application
        // is not reused.
        OTPDBHelper.instance = null;
    }

    /** A process start: the stores and the façade as the app's component builds them. */
    private FidoSessionImpl start() {
        PreferenceAuthStore prefs = new PreferenceAuthStore(context);
        CustomerInfoRealmStore store = new CustomerInfoRealmStore(context, prefs);
        // The third argument is null here, as in the other test class, and each call yields an
        // independent façade over the same files and preferences.
        return new FidoSessionImpl(context, prefs, null, store, new RegistrationState(), new TimingState(), new SessionState());
    }

    /** What AuthPresenter.registerDevice does with the downloaded OTP info of user01 at customer 1234. */
    private static void register(FidoSessionImpl repo) {
        repo.setPinData("123456".getBytes());
        repo.setDeviceBinding(new byte[] {1, 2, 3});
        byte[] secureKey = new byte[64];
        new SecureRandom().nextBytes(secureKey);
        repo.setSecureKey(secureKey);
        // Builds the 56-character OTP info line: 40 seed characters, a 12-character serial and two
        // 2-character padded numbers, which the substrings below cut apart.
        String otpInfo = SEED + "SN0000000042" + " 1" + " 6";
        o_2 info = new o_2(2);
        info.d = otpInfo.substring(0, 40);
        info.e = otpInfo.substring(40, 52).trim();
        // Characters 52 to 54 are " 1", trimmed to 1, which the first test reads back as the
        // period type; characters 54 to 56, " 6", become 6, read back as the digit count.
        info.b = Integer.parseInt(otpInfo.substring(52, 54).trim());
        info.c = Integer.parseInt(otpInfo.substring(54, 56).trim());
        FingerprintState customer = new FingerprintState();
        customer.data = "1234";
        customer.callback = "Acme Bank";
        customer.extra = "1234.png";
        customer.code = 2;
        customer.ready = false;
        // The account is stored under the key userId@customer data, which is why the lookups use
        // "user01@1234".
        assertTrue(repo.insertCustomer(info, customer, "user01"));
        // Marked migrated before the account is looked up, as the later tests do after
        // registering.
        repo.setMigrated();
    }

    @Test
    public void registeredAccountIsFoundAfterRestart() throws Exception {
        // This façade is discarded; the account must be found by a second one built from disk
        // alone.
        register(start());

        FidoSessionImpl repo = start();
        OtpAccount account = repo.findByInfoKey("user01@1234");
        assertNotNull(account);
        assertEquals(SEED, account.getKeyHex());
        assertEquals("SN0000000042", account.getSecret());
        assertEquals(1, account.getPeriodType());
        assertEquals(6, account.getDigits());
        assertEquals(2, account.getAlgorithm());
        assertEquals("Acme Bank", account.getName());
        assertEquals("1234", account.getCustomerCode());
        assertEquals(1, repo.countCustomers());
        assertNull(repo.findByInfoKey("user02@1234"));
        // The store file is sealed with the secure key: the seed is not in it.
        byte[] file = Files.readAllBytes(new File(context.getFilesDir(), "anyauth.realm").toPath());
        // ISO-8859-1 maps each byte to exactly one character, so contains() searches the raw file
        // bytes.
        assertFalse(new String(file, "ISO-8859-1").contains(SEED));
    }

    @Test
    public void liveListFollowsMigratedAccounts() {
        FidoSessionImpl repo = start();
        register(repo);
        LiveData<List<OtpAccount>> live = repo.getLiveList();
        List<Integer> sizes = new ArrayList<>();
        // observeForever delivers the current list as soon as it is registered, giving the first
        // size, 1.
        live.observeForever(list -> sizes.add(list.size()));

        app.migration.service.OtpAccount record = new app.migration.service.OtpAccount();
        record.userId = "user02";
        record.imageName = "5678";
        record.cName = "Other Bank";
        record.secureKey = SEED;
        record.serialNumber = "SN0000000043";
        record.createTime = 2;
        assertTrue(repo.saveCustomerRecord(record));
        // The refreshed list reaches the observer through the main looper, so it must be idled
        // before the sizes are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // One entry for the registered account at observation, then two after the migrated record
        // is saved, and no other emission.
        assertEquals(Arrays.asList(1, 2), sizes);
        OtpAccount migrated = repo.findByInfoKey("user02@5678");
        assertEquals("Other Bank", migrated.getName());
        // The image path is the record's imageName with ".png" appended, matching the form
        // register gives for customer 1234; the period type comes from the record's createTime, 2.
        assertEquals("5678.png", migrated.getImagePath());
        assertEquals(2, migrated.getPeriodType());
    }

    @Test
    public void accountKeyNeedsTheSecureKeyItWasSealedWith() {
        register(start());
        FidoSessionImpl repo = start();
        byte[] other = new byte[64];
        // A 64-byte key other than the one the store was sealed with at registration.
        repo.setSecureKey(other);
        // Another key cannot open the store; the lookups read as empty.
        assertNull(repo.findByInfoKey("user01@1234"));
        // A store that cannot be opened yields null and a count of zero rather than an exception.
        assertEquals(0, repo.countCustomers());
    }

    @Test
    public void preferencesSurviveRestartAndAreNotPlainText() {
        FidoSessionImpl repo = start();
        repo.setUserName("fcm-token-xyz");
        repo.setAuthType(AuthType.AUTH_TYPE_PATTERN);
        repo.setFailureCode(4);
        repo.setTermsAccepted();
        repo.incrementAttemptCount();
        repo.registerPattern(new byte[] {0, 4, 8, 7});
        // PIN data sealed with the device key pair (AndroidKeyStore) is flagged and opened on read.
        repo.setPinData(repo.signData("123456".getBytes()));
        byte[] secureKey = new byte[64];
        // Any 64-byte key works here; it only has to come back byte for byte after a restart.
        secureKey[5] = 9;
        repo.setSecureKey(secureKey);

        FidoSessionImpl again = start();
        assertEquals("fcm-token-xyz", again.getUserName());
        assertEquals(AuthType.AUTH_TYPE_PATTERN, again.getAuthType());
        assertEquals(4, again.getFailureCode());
        assertTrue(again.isTermsAccepted());
        // A single increment reads back as an attempt count of 1 after the restart.
        assertEquals(1, again.getAttemptCount());
        assertArrayEquals(new byte[] {0, 4, 8, 7}, again.getPattern());
        assertArrayEquals("123456".getBytes(), again.getPinData());
        assertArrayEquals(secureKey, again.getSecureKey());

        SharedPreferences raw = context.getSharedPreferences("mirae_anyauth_pref", Context.MODE_PRIVATE);
        for (Object value : raw.getAll().values()) {
            String text = String.valueOf(value);
            // No stored value may reveal the token, the auth type's name or a plain "Y" terms
            // flag; the value is passed as the assertion message so a failure shows it.
            assertFalse(text, text.contains("fcm-token-xyz") || text.contains("AUTH_TYPE_PATTERN") || text.equals("Y"));
        }
    }

    @Test
    public void secureKeyIsLostWithTheWrongPin() {
        FidoSessionImpl repo = start();
        repo.setPinData("123456".getBytes());
        repo.setSecureKey(new byte[64]);
        // Replacing the PIN data after storing the secure key leaves the key unreadable, so
        // getSecureKey returns null rather than the stored bytes.
        repo.setPinData("654321".getBytes());
        assertNull(repo.getSecureKey());
    }

    @Test
    public void wipeClearsAccountsPreferencesAndKeys() throws Exception {
        FidoSessionImpl repo = start();
        register(repo);
        // The OTP key pair as the key download makes it (registerKeystoreEntry's native step).
        Method gen = KeyDownload.class.getDeclaredMethod("nativeGenerateRSAKeyPair", Context.class, String.class, boolean.class);
        gen.setAccessible(true);
        gen.invoke(null, context, "otpkey", true);
        // A wrap-key row under the same name, so the wipe can be checked to clear it, through
        // getKeyname, as well.
        OTPDBHelper.getInstance(context).insertWrapKey("otpkey", new byte[] {7});
        assertNotNull(KeyDownload.getPrivateKeyInKeystore("otpkey"));

        // The assertions that follow expect this call to have removed the store file, all
        // preferences, the OTP private key and the wrap-key row.
        assertTrue(repo.hasPendingRequest());

        assertFalse(new File(context.getFilesDir(), "anyauth.realm").exists());
        assertTrue(context.getSharedPreferences("mirae_anyauth_pref", Context.MODE_PRIVATE).getAll().isEmpty());
        assertNull(KeyDownload.getPrivateKeyInKeystore("otpkey"));
        assertNull(OTPDBHelper.getInstance(context).getKeyname());
        FidoSessionImpl after = start();
        // A fresh façade sees no secure key and no accounts, so the wipe did not survive only in
        // memory.
        assertNull(after.getSecureKey());
        assertEquals(0, after.countCustomers());

        // The launch goes on with clearKey (SplashViewModel), so a new registration in the same
        // process seals the store with its new secure key and is found after a restart.
        repo.clearKey();
        // The same façade instance is reused, so it must accept a new registration after clearKey.
        register(repo);
        assertNotNull(start().findByInfoKey("user01@1234"));
    }
}
