/** The repository ([app.auth2.AuthContract]) under the name the settings and import view models use. */
package datasource

typealias DataRepository = app.auth2.AuthContract
