/*
 * Constant state for a StateDrawable whose newDrawable hands back the same held instance rather
 * than a copy, reporting no changing configurations.
 */
package app.ui.drawable;

import android.graphics.drawable.Drawable;

public final class DrawableStateHolder extends Drawable.ConstantState {
    public final StateDrawable drawable;

    public DrawableStateHolder(StateDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final int getChangingConfigurations() {
        return 0;
    }

    @Override
    public final Drawable newDrawable() {
        return drawable;
    }
}
