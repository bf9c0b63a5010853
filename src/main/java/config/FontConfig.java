package config;

/** The process-wide instance KeyDownload creates once before reading a stored key. */
public final class FontConfig {
	public static volatile FontConfig instance;

	public final int kind;

	public FontConfig(int kind) {
		this.kind = kind;
	}
}
