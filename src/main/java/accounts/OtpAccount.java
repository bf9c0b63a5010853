package accounts;

import io.realm.annotations.PrimaryKey;
import io.realm.j0_2;

/**
 * One registered OTP account, stored in Realm and keyed by customerInfo ("userId@customerCode").
 * Callers read the same columns under several names: the issuer is the customer code, the title is the
 * 40-hex-digit OTP seed, the secret is the 12-character serial number, the label is the customer name,
 * the period is the period type (0 = 60 s, 1 = 30 s, 2 = 15 s) and the code is the hash algorithm.
 */
public class OtpAccount extends j0_2 {
    @PrimaryKey
    private String customerInfo;
    private String accountId;
    private String customerCode;
    private String title;
    private String iconName;
    private int digits;
    private String secret;
    private int period;
    private int position;
    private String label;
    private boolean enabled;
    private boolean verified;
    private int sortOrder;
    private long createdAt;
    private long updatedAt;
    private int code;
    private boolean codeEnabled;
    private boolean active;

    public String getCustomerInfo() { return customerInfo; }

    public String getAccountId() { return accountId; }
    public void setAccountId(String accountId) { this.accountId = accountId; }
    /** The user ID, shown as the account's details and service. */
    public String getDetails() { return accountId; }
    public String getService() { return accountId; }

    public String getCustomerCode() { return customerCode; }
    public String getIssuer() { return customerCode; }
    public void setIssuer(String issuer) { this.customerCode = issuer; }
    /** The customer code as text. */
    public String getCode() { return customerCode; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getKeyHex() { return title; }
    public String getSecretKey() { return title; }

    public String getIconName() { return iconName; }
    public void setIconName(String iconName) { this.iconName = iconName; }
    public String getImagePath() { return iconName; }

    public int getDigits() { return digits; }
    public void setDigits(int digits) { this.digits = digits; }

    public String getSecret() { return secret; }
    public void setSecret(String secret) { this.secret = secret; }

    public int getPeriod() { return period; }
    public void setPeriod(int period) { this.period = period; }
    public int getPeriodType() { return period; }
    public int getTimeStep() { return period; }

    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getName() { return label; }
    public String getServiceCode() { return label; }

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public boolean isVerified() { return verified; }
    public void setVerified(boolean verified) { this.verified = verified; }

    public int getSortOrder() { return sortOrder; }
    public void setSortOrder(int sortOrder) { this.sortOrder = sortOrder; }

    public long getCreatedAt() { return createdAt; }
    public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }

    public long getUpdatedAt() { return updatedAt; }
    public void setUpdatedAt(long updatedAt) { this.updatedAt = updatedAt; }

    /** The hash algorithm (1 = HMAC-SHA1, 2 = HMAC-SHA256). */
    public void setCode(int code) { this.code = code; }
    public int getAlgorithm() { return code; }
    public int getSlot() { return code; }

    public boolean isCodeEnabled() { return codeEnabled; }
    /** The company's fidoEndYn: the app ends after a FIDO sign-in (AuthActivity). */
    public boolean isTerminateOnSuccess() { return codeEnabled; }
    public void setCodeEnabled(boolean codeEnabled) { this.codeEnabled = codeEnabled; }

    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
}
