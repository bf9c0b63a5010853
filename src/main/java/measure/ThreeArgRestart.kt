/** `ThreeArgRestart`: the merged three-argument restart block, in the tree as `app.layout.ComposeBlockLambda`. */
package measure

typealias ThreeArgRestart = app.layout.ComposeBlockLambda
