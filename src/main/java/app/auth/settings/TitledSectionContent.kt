/*
 * Draws a title and a content lambda as a section. Variant 0 uses
 * AuthSettingComposables.SettingSection, and any other variant uses
 * SettingComponents.SettingGroup. Both set bit 0 of the stored changedFlags and pass it through
 * w_2.C, and the changed argument is not used.
 */
package app.auth.settings

import androidx.compose.runtime.*
import androidx.compose.runtime.w_2
import components.SettingComponents
import ui.AuthSettingComposables

class TitledSectionContent(
    val title: String,
    val content: z0.c_2,
    val changedFlags: Int,
    val variant: Int
) : (p_2, Int) -> Unit {

    override fun invoke(composer: p_2, changed: Int) {
        when (variant) {
            0 -> {
                val updatedFlags = w_2.C(changedFlags or 1)
                AuthSettingComposables.SettingSection(title, content, composer, updatedFlags)
            }
            else -> {
                val updatedFlags = w_2.C(changedFlags or 1)
                SettingComponents.SettingGroup(title, content, composer, updatedFlags)
            }
        }
    }
}
