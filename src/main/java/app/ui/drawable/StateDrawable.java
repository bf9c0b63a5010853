package app.ui.drawable;

import android.graphics.drawable.Drawable;

/** A drawable whose constant state is a {@link DrawableStateHolder} that hands back the drawable itself. */
public abstract class StateDrawable extends Drawable {
}
