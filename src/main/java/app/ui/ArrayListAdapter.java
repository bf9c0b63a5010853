package app.ui;

/** The injection component of the company-code screen (Hilt's per-activity component); {@link di.AppComponent} is it. */
public interface ArrayListAdapter {
}
