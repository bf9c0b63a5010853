package work.runtime

/** What the splash screen is injected with (the start-up holder, [AuthResultReceiver] kind 28) under its name there. */
typealias AppInitializer = AuthResultReceiver
