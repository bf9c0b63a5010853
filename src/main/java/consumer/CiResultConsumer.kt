/** The merged result callback ([app.core.MultiTaskHandler], kind 2: a company logo downloaded for the import list) under the name the import screen uses. */
package consumer

typealias CiResultConsumer = app.core.MultiTaskHandler
