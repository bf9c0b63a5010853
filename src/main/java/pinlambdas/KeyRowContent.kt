/** `KeyRowContent`: the keypad row's content, in the tree as `app.core.ComposeContentLambda` (its list constructor, branch 6). */
package pinlambdas

typealias KeyRowContent = app.core.ComposeContentLambda
