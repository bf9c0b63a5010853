package app.ui;

/** What the company-code screen is to its view model (the host it navigates with). */
public interface ActivityHolder {
}
