/** androidx.activity's [androidx.activity.OnBackPressedDispatcher] under the name the merged activity task uses. */
package activityhooks

typealias ActivityDispatcher = androidx.activity.OnBackPressedDispatcher
