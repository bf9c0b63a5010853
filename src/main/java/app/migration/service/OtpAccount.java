package app.migration.service;

import java.io.Serializable;

/**
 * One account handed over by the legacy OTP app's migration service (or a migration link), before it is
 * saved with CustomerStore.saveCustomerRecord. status is 1 while it is to be migrated and 2 once done.
 */
public class OtpAccount implements Serializable {
    public String userId;
    public String cName;
    /** The customer code: the first four characters of the CI image name. */
    public String imageName;
    public String serialNumber;
    public int createTime;
    /** The OTP seed in hex. */
    public String secureKey;
    public int status;
    public String category;

    public String getSn() { return serialNumber; }
    public void setSn(String sn) { this.serialNumber = sn; }
}
