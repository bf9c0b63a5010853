package app.common;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import sh.calvin.reorderable.ReorderableCollectionItemScope;
import sh.calvin.reorderable.ReorderableLazyListKt;
import sh.calvin.reorderable.ReorderableLazyListState;

/** Reorderable's list item ({@code LazyItemScope.ReorderableItem}), called with the composer by hand. */
public final class ByteUtils {
    private ByteUtils() {
    }

    /** The item of [key] in the reorderable list of [state]; [content] gets the item scope and whether it is dragged. */
    @SuppressWarnings("unchecked")
    public static void renderAuthOption(LazyItemScope item, ReorderableLazyListState state, String key, Modifier modifier, boolean enabled,
            Modifier animateItemModifier, Object content, Composer composer, int changed) {
        ReorderableLazyListKt.ReorderableItem(item, state, key, modifier, enabled, animateItemModifier,
                (Function4<? super ReorderableCollectionItemScope, ? super Boolean, ? super Composer, ? super Integer, Unit>) content,
                composer, changed, 0);
    }
}
