package app.ui.tasks

import android.view.View

/** WindowInsetsControllerCompat's keyboard controller (SoftwareKeyboardControllerCompat): the view it acts on. */
class DecorViewHolder(@JvmField var view: View)
