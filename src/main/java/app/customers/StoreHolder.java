package app.customers;

/** Shared instance passed to the Realm configuration. */
public final class StoreHolder {

  /**
   * Every configuration built by buildConfig shares this one instance.
   */
  public static final StoreHolder instance = new StoreHolder();

  public static boolean initialized = false;
}
