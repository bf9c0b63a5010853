/** The merged result callback ([app.core.MultiTaskHandler]) under the name the push reset uses. */
package results

typealias ResultCallback = app.core.MultiTaskHandler
