package permissionhost;

/** What the permission screen is to its view model (the host it navigates with). */
public interface ActivityHolder {
}
