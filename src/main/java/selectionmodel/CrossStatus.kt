/** `CrossStatus`: whether a selection's start comes after its end. */
package selectionmodel

enum class CrossStatus { CROSSED, NOT_CROSSED, COLLAPSED }
