/** `font.FontFileReader`: Compose's `painterResource` for lowered callers, under the name the OTP screen's content uses ([app.ui.graphics.PainterResources]). */
package font

typealias FontFileReader = app.ui.graphics.PainterResources
