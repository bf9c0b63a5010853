package permission;

/** The injection component of one activity (Hilt's per-activity component); {@link di.AppComponent} is every one. */
public interface PermissionComponent {
}
