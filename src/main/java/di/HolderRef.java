package di;

import inject.HolderType;

/** The component's holder slot read by the QR registration injection. */
public final class HolderRef {
    public final HolderType holder;

    public HolderRef(HolderType holder) {
        this.holder = holder;
    }
}
