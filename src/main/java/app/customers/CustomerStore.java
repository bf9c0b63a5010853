/*
 * Declares the storage operations used for customer entries: lookups by customerCode or
 * customerInfo, bulk edits by customerCode, per-entry flag updates, insertion, counting, deletion
 * and a live list.
 */
package app.customers;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import io.realm.internal.o_2;

import accounts.OtpAccount;
import finger.dialog.FingerprintState;

import java.util.ArrayList;
import java.util.List;

/** Storage operations for the stored customer entries. */
public interface CustomerStore {

  /**
   * In CustomerInfoRealmStore, forgets the cached key so the next operation asks AuthStore again.
   */
  void clearKey();

  boolean hasAny();

  boolean deleteRealm();

  /**
   * In CustomerInfoRealmStore, the only write that reports failure by throwing rather than by
   * returning false.
   */
  boolean insertCustomer(
      o_2 codeResult, FingerprintState commandResult, String accountId);

  @Nullable
OtpAccount findByCode(String customerCode);

  @Nullable
OtpAccount findByInfo(String customerInfo, boolean onlyEnabled);

  @Nullable
OtpAccount findByInfoKey(String customerInfo);

  ArrayList<String> getCustomerCodes();

  int countCustomers();

  boolean saveCustomerRecord(
      app.migration.service.OtpAccount customerRecord);

  boolean touchCustomerInfos(List<String> customerInfos);

  boolean setCodeValue(int value, String customerCode);

  boolean setCodeFlag(String customerCode, boolean enabled);

  boolean updateCustomerCodeFields(
      String customerCode, String newLabel, String iconName);

  boolean markInfoVerified(String customerInfo);

  boolean setInfoActive(String customerInfo);

  boolean enableInfo(String customerInfo);

  void deleteInfo(String customerInfo);

  /**
   * May return null when the list cannot be opened.
   */
  @Nullable LiveData getLiveList();
}
