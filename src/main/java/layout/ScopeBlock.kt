/** `ScopeBlock`: a builder block run on the scope it is given. */
package layout

typealias ScopeBlock = (Any?) -> Any?
