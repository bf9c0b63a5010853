/** `app.ui.text.MetadataParser`: the text composables of [app.ui.common.MetadataParser] under the name the menu's content uses. */
package app.ui.text

typealias MetadataParser = app.ui.common.MetadataParser
