/*
 * Pairs an Id with its raw signature as one catalog entry.
 */
package com.sytavio.shazamkit.internal.catalog.custom.model

internal data class IdWithRawSignature(
    val id: Id,
    val rawSignature: RawSignature
) : RawCustomCatalogEntry
