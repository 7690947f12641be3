/*
 * Holds one shared ClickAction whose three types are all Object, with a single ActionStep carrying
 * an empty list and a new DurationFormatter. Each instance also has a CompactMap from TypeKey to
 * ClickAction and an AtomicReference for a TypeKey, which starts out null.
 */
package app.registry;

import a6.TypeKey;

import g5.DurationFormatter;

import h5.ActionStep;
import h5.ClickAction;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import o.CompactMap;

public final class TypeConverterHolder {
    public static final ClickAction<?, ?, ?> emptyConverter = new ClickAction<>(Object.class, Object.class, Object.class, Collections.singletonList(new ActionStep(Object.class, Object.class, Object.class, Collections.emptyList(), new DurationFormatter(), null)), null);
    public final CompactMap<TypeKey, ClickAction<?, ?, ?>> converters = new CompactMap<>();
    public final AtomicReference<TypeKey> currentKey = new AtomicReference<>();
}
