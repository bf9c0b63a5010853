/*
 * Stores and edits OTP-style account records in an encrypted Realm file as the CustomerStore
 * implementation. Most methods open a fresh instance with t_2.I(buildConfig()), query OtpAccount
 * rows by customerCode or customerInfo, make changes between h() and p(), and close the instance
 * in finally. getLiveList is the exception: it keeps its instance open in the customerInfoRealm
 * field. buildConfig fetches the encryption key from AuthStore on first use and caches it until
 * clearKey. Apart from insertCustomer, failures are swallowed and turned into false, null or 0, or
 * simply ignored, so callers cannot tell an error from a miss.
 */
package app.customers;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import accounts.OtpAccount;
import app.auth3.AuthStore;
import app.ui.compose.ComposeUiUtils;
import finger.dialog.FingerprintState;
import io.realm.RealmQuery;
import io.realm.d0_2;
import io.realm.d_2;
import io.realm.e0_2;
import io.realm.internal.OsResults;
import io.realm.internal.o_2;
import io.realm.internal.objectstore.OsKeyPathMapping;
import io.realm.j0_2;
import io.realm.n0;
import io.realm.t_2;
import livedata.RealmResultsLiveData;
import util.PathUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/** Realm storage implementation: thin data-access layer over the Realm DB. */
public final class CustomerInfoRealmStore implements CustomerStore {

  /**
   * Used only by getLiveList and deleteRealm; every other method declares a local of the same
   * name. This field holds the instance that stays open behind the returned LiveData until the
   * next getLiveList or deleteRealm closes it.
   */
  public @Nullable t_2 customerInfoRealm;
  /**
   * Key cached by buildConfig after the first AuthStore lookup; while it is null, the next
   * buildConfig asks AuthStore again.
   */
  public @Nullable byte[] encryptionKey;
  public AuthStore authStore;

  /** Realm is initialised here, its only user, with the application context. */
  public CustomerInfoRealmStore(Context context, AuthStore authStore) {
    t_2.init(context);
    this.authStore = authStore;
  }

  @Override
  public void clearKey() {
    // Dropping the cached key makes the next buildConfig fetch it from AuthStore again. If that
    // lookup returns null, every operation fails with IllegalStateException, which most methods
    // turn into their failure value.
    encryptionKey = null;
  }

  /** Deletes all stored entries; returns whether there were any. */
  @Override
  public boolean hasAny() {
    // Returns true only when the query finds at least one row and every step through p()
    // completes; any exception, including a missing key, yields false.
    t_2 customerInfoRealm = null;
    try {
      customerInfoRealm = t_2.I(buildConfig());
      n0<OtpAccount> query = customerInfoRealm.K().c();
      customerInfoRealm.h();
      query.a.o();
      boolean result = query.size() > 0;
      if (result) {
        query.c.b();
      }
      customerInfoRealm.p();
      return result;
    } catch (Exception ignore) {
      return false;
    } finally {
      if (customerInfoRealm != null) customerInfoRealm.close();
    }
  }

  /** Read-only lookup returning a detached copy. */
  @Override
  public @Nullable OtpAccount findByCode(String customerCode) {
    // Returns null both when no row has this customerCode and when anything fails; only the first
    // match from d() is used.
    t_2 customerInfoRealm = null;
    try {
      customerInfoRealm = t_2.I(buildConfig());
      RealmQuery<OtpAccount> query = customerInfoRealm.K();
      query.b(1, "customerCode", customerCode);
      OtpAccount item = query.d();
      if (item == null) return null;
      t_2.E(item);
          // The empty map goes to the call that builds the returned object, and that call runs
          // before finally closes the instance.
          HashMap limits = new HashMap();
      customerInfoRealm.o();
      return (OtpAccount) customerInfoRealm.c.h.b(item, limits);
    } catch (Exception ignore) {
      return null;
    } finally {
      if (customerInfoRealm != null) customerInfoRealm.close();
    }
  }

  @Override
  public @Nullable OtpAccount findByInfoKey(String info) {
    // Always passes true, which selects mode 1 in findByInfo, the mode every other customerInfo
    // lookup in this class uses.
    return findByInfo(info, true);
  }

  /** Lookup by `customerInfo`, returning a detached copy. */
  @Override
  public @Nullable OtpAccount findByInfo(String info, boolean includeInactive) {
    t_2 customerInfoRealm = null;
    try {
      customerInfoRealm = t_2.I(buildConfig());
      RealmQuery<OtpAccount> query = customerInfoRealm.K();
      // A true flag sends 1 and a false flag sends 2; every other query in this class passes 1.
      query.b(includeInactive ? 1 : 2, "customerInfo", info);
      OtpAccount item = query.d();
      if (item == null) return null;
      t_2.E(item);
          HashMap limits = new HashMap();
      customerInfoRealm.o();
      return (OtpAccount) customerInfoRealm.c.h.b(item, limits);
    } catch (Exception ignore) {
      return null;
    } finally {
      if (customerInfoRealm != null) customerInfoRealm.close();
    }
  }

  @Override
  public boolean saveCustomerRecord(app.migration.service.OtpAccount customerRecord) {
    t_2 customerInfoRealm = null;
    try {
      customerInfoRealm = t_2.I(buildConfig());

      long now = System.currentTimeMillis();
      customerInfoRealm.h();
      // Same key layout as insertCustomer: the issuer name first, then the account id.
      String customerInfo =
          ComposeUiUtils.joinWithAt(customerRecord.imageName, customerRecord.userId);
      OtpAccount item =
          (OtpAccount) customerInfoRealm.G(customerInfo);
      item.setAccountId(customerRecord.userId);
      item.setIssuer(customerRecord.imageName);
      // Fields are mapped by position, not by name: secureKey becomes the title, serialNumber the
      // secret, createTime the period and cName the label.
      item.setTitle(customerRecord.secureKey);
      item.setIconName(customerRecord.imageName + ".png");
      // Digits, position, enabled, verified and sort order are fixed constants for each migrated
      // row rather than values taken from the record.
      item.setDigits(6);
      item.setSecret(customerRecord.serialNumber);
      item.setPeriod(customerRecord.createTime);
      item.setPosition(9999);
      item.setLabel(customerRecord.cName);
      item.setEnabled(false);
      item.setVerified(false);
      item.setSortOrder(0);
      // Both timestamps use the single now value read before the write, so a new row starts with
      // createdAt equal to updatedAt.
      item.setCreatedAt(now);
      item.setUpdatedAt(now);
      customerInfoRealm.p();
      return true;
    } catch (Exception ignore) {
      return false;
    } finally {
      if (customerInfoRealm != null) customerInfoRealm.close();
    }
  }

  /**
   * Issuer, icon and label come from the fingerprint state's data, extra and callback. Title,
   * digits, secret and period come from item's d, c, e and b.
   */
  @Override
  public boolean insertCustomer(o_2 item, FingerprintState codeResult, String accountId) {
    // Unlike the other methods, nothing here is caught: a missing key or failed write propagates
    // to the caller.
    t_2 customerInfoRealm = t_2.I(buildConfig());

    // The instance is opened outside try, so if opening fails there is nothing to close and the
    // exception reaches the caller.
    try {
      long now = System.currentTimeMillis();
      customerInfoRealm.h();
      // These String casts throw ClassCastException if data, extra or callback hold another type,
      // and that exception also propagates.
      String customerInfo = ComposeUiUtils.joinWithAt((String) codeResult.data, accountId);
      OtpAccount realmOtp =
          (OtpAccount) customerInfoRealm.G(customerInfo);
      realmOtp.setAccountId(accountId);
      realmOtp.setIssuer((String) codeResult.data);
      realmOtp.setTitle((String) item.d);
      realmOtp.setIconName((String) codeResult.extra);
      realmOtp.setDigits(item.c);
      realmOtp.setSecret((String) item.e);
      realmOtp.setPeriod(item.b);
      realmOtp.setPosition(9999);
      realmOtp.setLabel((String) codeResult.callback);
      realmOtp.setEnabled(false);
      realmOtp.setVerified(false);
      realmOtp.setSortOrder(0);
      realmOtp.setCreatedAt(now);
      realmOtp.setUpdatedAt(now);
      // Unlike saveCustomerRecord, this path also sets code and codeEnabled from the fingerprint
      // state.
      realmOtp.setCode(codeResult.code);
      realmOtp.setCodeEnabled(codeResult.ready);
      customerInfoRealm.p();
    } finally {
      // If p() was not reached, the instance is still in a transaction. o() runs and the
      // transaction is cancelled before the instance is closed.
      if (customerInfoRealm.e.isInTransaction()) {
        customerInfoRealm.o();
        customerInfoRealm.e.cancelTransaction();
      }
      customerInfoRealm.close();
    }
    // Reached only when no exception was thrown, so this method never returns false.
    return true;
  }

  @Override
  public boolean setCodeValue(int value, String customerCode) {
    // Updates every row with this customerCode. It returns true even when none match, so true does
    // not mean a row changed.
    t_2 customerInfoRealm = null;
    try {
      customerInfoRealm = t_2.I(buildConfig());
      RealmQuery<OtpAccount> query = customerInfoRealm.K();
      query.b(1, "customerCode", customerCode);
      // The results are fetched before h() and iterated after it, so the edits fall between h()
      // and p().
      n0<OtpAccount> results = query.c();
      customerInfoRealm.h();
      Iterator<OtpAccount> _algo = results.iterator();
      while (_algo.hasNext()) {
        OtpAccount item = _algo.next();
        item.setCode(value);
      }
      customerInfoRealm.p();
      return true;
    } catch (Exception ignore) {
      return false;
    } finally {
      if (customerInfoRealm != null) customerInfoRealm.close();
    }
  }

  @Override
  public boolean setCodeFlag(String customerCode, boolean enabled) {
    // Same pattern as setCodeValue, writing codeEnabled instead; it also returns true when there
    // are no matches.
    t_2 customerInfoRealm = null;
    try {
      customerInfoRealm = t_2.I(buildConfig());
      RealmQuery<OtpAccount> query = customerInfoRealm.K();
      query.b(1, "customerCode", customerCode);
      n0<OtpAccount> results = query.c();
      customerInfoRealm.h();
      Iterator<OtpAccount> _algo = results.iterator();
      while (_algo.hasNext()) {
        OtpAccount item = _algo.next();
        item.setCodeEnabled(enabled);
      }
      customerInfoRealm.p();
      return true;
    } catch (Exception ignore) {
      return false;
    } finally {
      if (customerInfoRealm != null) customerInfoRealm.close();
    }
  }

  /** Distinct `customerCode`s. */
  @Override
  public ArrayList<String> getCustomerCodes() {
    t_2 customerInfoRealm = null;
    // result stays null until the query has run. A failure while opening or querying returns null,
    // while a failure during iteration returns the codes gathered so far.
    ArrayList<String> result = null;
    try {
      customerInfoRealm = t_2.I(buildConfig());
      RealmQuery<OtpAccount> query = customerInfoRealm.K();
      query.a();
      n0<OtpAccount> results = query.c();
      result = new ArrayList();
      Iterator<OtpAccount> _algo = results.iterator();
      while (_algo.hasNext()) {
        OtpAccount item = _algo.next();
        // The linear contains check keeps first-seen order and drops repeats: codes A, B, A yield
        // [A, B]. The cost grows with the square of the row count.
        if (!result.contains(item.getCustomerCode())) {
          result.add(item.getCustomerCode());
        }
      }
      return result;
    } catch (Exception ignore) {
      return result;
    } finally {
      if (customerInfoRealm != null) customerInfoRealm.close();
    }
  }

  @Override
  public @Nullable LiveData getLiveList() {
    try {
      // Only one held instance exists at a time; the earlier one is closed before a new one is
      // opened.
      if (customerInfoRealm != null && !customerInfoRealm.isClosed()) {
        customerInfoRealm.close();
      }
      // Not closed here, because it must stay open while the LiveData is in use. The next
      // getLiveList or deleteRealm releases it.
      customerInfoRealm = t_2.I(buildConfig());
      RealmQuery<OtpAccount> query = customerInfoRealm.K();
      n0<OtpAccount> results = query.c();
      t_2 resultsRealm = results.a;
      OsKeyPathMapping keyPathMapping = resultsRealm.k.e;
      OsResults osResults = results.c.i(keyPathMapping);
      Class resultClass = results.b;
      // A second n0 is built from the first result's instance and class plus an OsResults derived
      // with the instance's key path mapping; that second n0 is what gets wrapped.
      n0<OtpAccount> list = new n0(resultsRealm, osResults, resultClass);
      list.a.o();
      list.c.f();
      RealmResultsLiveData livingList = new RealmResultsLiveData(list);
      return livingList;
    } catch (Exception ignore) {
      // Null on any failure, including a missing key, so callers must handle having no list.
      return null;
    }
  }

  @Override
  public boolean updateCustomerCodeFields(String customerCode, String newLabel, String iconName) {
    // Changes the label and icon name on every row sharing the customerCode; returns true even
    // when there is no match.
    t_2 customerInfoRealm = null;
    try {
      customerInfoRealm = t_2.I(buildConfig());
      RealmQuery<OtpAccount> query = customerInfoRealm.K();
      query.b(1, "customerCode", customerCode);
      n0<OtpAccount> results = query.c();
      customerInfoRealm.h();
      Iterator<OtpAccount> _algo = results.iterator();
      while (_algo.hasNext()) {
        OtpAccount item = _algo.next();
        item.setLabel(newLabel);
        item.setIconName(iconName);
      }
      customerInfoRealm.p();
      return true;
    } catch (Exception ignore) {
      return false;
    } finally {
      if (customerInfoRealm != null) customerInfoRealm.close();
    }
  }

  @Override
  public boolean touchCustomerInfos(List<String> customerInfos) {
    t_2 customerInfoRealm = null;
    try {
      customerInfoRealm = t_2.I(buildConfig());
      // One timestamp is shared by every row touched in this batch.
      long now = System.currentTimeMillis();
      customerInfoRealm.h();
      // Each position is set to the entry's index in the list. For example, ["x", "missing", "y"]
      // gives x position 0 and y position 2: the missing entry is skipped but still uses index 1.
      for (int i = 0; i < customerInfos.size(); ++i) {
        RealmQuery<OtpAccount> query = customerInfoRealm.K();
        String customerInfo = customerInfos.get(i);
        query.b(1, "customerInfo", customerInfo);
        OtpAccount item = query.d();
        if (item != null) {
          item.setPosition(i);
          item.setUpdatedAt(now);
        }
      }
      customerInfoRealm.p();
      return true;
    } catch (Exception ignore) {
      // Roll back the open transaction before closing.
      if (customerInfoRealm != null) {
        customerInfoRealm.o();
        if (customerInfoRealm.e.isInTransaction()) {
          customerInfoRealm.o();
          customerInfoRealm.e.cancelTransaction();
        }
      }
      return false;
    } finally {
      if (customerInfoRealm != null) customerInfoRealm.close();
    }
  }

  @Override
  public boolean markInfoVerified(String customerInfo) {
    // The lookup runs before h(), so h() and p() are only called when a row exists. False means
    // either no match or a failure.
    t_2 customerInfoRealm = null;
    try {
      customerInfoRealm = t_2.I(buildConfig());
      RealmQuery<OtpAccount> query = customerInfoRealm.K();
      query.b(1, "customerInfo", customerInfo);
      OtpAccount item = query.d();
      if (item != null) {
        customerInfoRealm.h();
        item.setVerified(true);
        customerInfoRealm.p();
        return true;
      }
      return false;
    } catch (Exception ignore) {
      return false;
    } finally {
      if (customerInfoRealm != null) customerInfoRealm.close();
    }
  }

  @Override
  public boolean setInfoActive(String customerInfo) {
    // Same pattern as markInfoVerified, setting active on the first match.
    t_2 customerInfoRealm = null;
    try {
      customerInfoRealm = t_2.I(buildConfig());
      RealmQuery<OtpAccount> query = customerInfoRealm.K();
      query.b(1, "customerInfo", customerInfo);
      OtpAccount item = query.d();
      if (item != null) {
        customerInfoRealm.h();
        item.setActive(true);
        customerInfoRealm.p();
        return true;
      }
      return false;
    } catch (Exception ignore) {
      return false;
    } finally {
      if (customerInfoRealm != null) customerInfoRealm.close();
    }
  }

  @Override
  public boolean enableInfo(String customerInfo) {
    // Same pattern as markInfoVerified, setting enabled on the first match.
    t_2 customerInfoRealm = null;
    try {
      customerInfoRealm = t_2.I(buildConfig());
      RealmQuery<OtpAccount> query = customerInfoRealm.K();
      query.b(1, "customerInfo", customerInfo);
      OtpAccount item = query.d();
      if (item != null) {
        customerInfoRealm.h();
        item.setEnabled(true);
        customerInfoRealm.p();
        return true;
      }
      return false;
    } catch (Exception ignore) {
      return false;
    } finally {
      if (customerInfoRealm != null) customerInfoRealm.close();
    }
  }

  @Override
  public void deleteInfo(String customerInfo) {
    // Removes the first row matching customerInfo. Every failure is swallowed, so with the void
    // return the caller cannot learn whether anything was deleted.
    t_2 customerInfoRealm = null;
    try {
      customerInfoRealm = t_2.I(buildConfig());
      RealmQuery<OtpAccount> query = customerInfoRealm.K();
      query.b(1, "customerInfo", customerInfo);
      j0_2 obj = query.d();
      customerInfoRealm.h();
      obj.c();
      customerInfoRealm.p();
    } catch (Exception ignore) {
    } finally {
      if (customerInfoRealm != null) customerInfoRealm.close();
    }
  }

  @Override
  public int countCustomers() {
    // 0 is returned both for an empty store and on any failure, such as no key being available
    // yet.
    t_2 customerInfoRealm = null;
    try {
      customerInfoRealm = t_2.I(buildConfig());
      RealmQuery<OtpAccount> query = customerInfoRealm.K();
      n0<OtpAccount> results = query.c();
      return results.size();
    } catch (Exception e) {
      return 0;
    } finally {
      if (customerInfoRealm != null) customerInfoRealm.close();
    }
  }

  @Override
  public boolean deleteRealm() {
    // The held live instance is closed first and its errors are ignored, so a failure there does
    // not stop the delete attempt.
    try {
      if (customerInfoRealm != null && !customerInfoRealm.isClosed()) {
        customerInfoRealm.close();
      }
      customerInfoRealm = null;
    } catch (Exception ignore) {
    }
    try {
      customerInfoRealm = null;
      // Returns what t_2.H reports for the built configuration, or false if buildConfig throws,
      // for example when no key is available.
      return t_2.H(buildConfig());
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Caches the key on first use, then builds a fresh configuration on every call. Throws
   * IllegalStateException when AuthStore has no key and IllegalArgumentException when the key is
   * not exactly 64 bytes.
   */
  public e0_2 buildConfig() {
    if (encryptionKey == null) {
      // The chained assignment caches whatever AuthStore returns. A null result leaves the field
      // null, so the next call asks again instead of reusing a failed lookup.
      byte[] keyArr =
          encryptionKey = authStore.getSecureKey();
      if (keyArr == null) {
        throw new IllegalStateException("Encryption key not set yet");
      }
    }
    // The context comes from d_2.g, not from the constructor argument.
    Context context = d_2.g;
    d0_2 builder = new d0_2(context);
    // These builder fields are the same for every configuration, so all methods open the same file
    // with the same settings.
    builder.d = 3L;
    builder.e = StoreHolder.instance;
    builder.b = "anyauth.realm";
    byte[] key = encryptionKey;
    if (key == null) {
      throw new IllegalArgumentException("A non-null key must be provided");
    }
    // For example, a 32-byte key fails here with an IllegalArgumentException whose message
    // includes 32; only a 64-byte key passes.
    if (key.length != 64) {
      throw new IllegalArgumentException(
          PathUtil.messageWithValue(key.length, "The provided key must be 64 bytes. Yours was: "));
    }
    // Arrays.copyOf gives the builder its own array, so later changes to the cached key or a
    // clearKey call do not alter a configuration that is already built.
    builder.c = Arrays.copyOf(key, key.length);
    return builder.a();
  }
}
