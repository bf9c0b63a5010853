/** Compose UI's accessibility delegate as the merged task hands it over (with the nodes' changed-text array); library internals that no job of the app runs. */
package semantics

open class SemanticsChangeTracker
