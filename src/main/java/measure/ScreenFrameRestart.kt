/** `ScreenFrameRestart`: the merged restart block, in the tree as `app.layout.ComposeLambdaAction`. */
package measure

typealias ScreenFrameRestart = app.layout.ComposeLambdaAction
