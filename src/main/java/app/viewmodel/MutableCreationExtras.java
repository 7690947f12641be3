package app.viewmodel;

import kotlin.jvm.internal.Intrinsics;

/**
 * A mutable implementation of [CreationExtras]
 */
public final class MutableCreationExtras extends CreationExtras {
    /**
     * Constructs a new [CreationExtras] with [CreationExtras.Empty] initial extras
     */
    public MutableCreationExtras() {
        super();
        // Starts from the entries of CreationExtras.Empty, so this behaves like the one-argument
        // constructor given Empty.
        CreationExtras initialExtras = CreationExtras.Empty.INSTANCE;
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        this.map.putAll(initialExtras.map);
    }

    /**
     * Constructs a new [CreationExtras] with [initialExtras] initial extras
     *
     * @param initialExtras new mutable extras will contain all entries from it
     */
    public MutableCreationExtras(CreationExtras initialExtras) {
        super();
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        // Takes every entry of initialExtras at construction; a key already present is
        // overwritten.
        this.map.putAll(initialExtras.map);
    }
}
