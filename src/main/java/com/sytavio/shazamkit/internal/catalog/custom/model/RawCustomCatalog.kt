/*
 * Holds both entry lists, and each defaults to empty.
 */
package com.sytavio.shazamkit.internal.catalog.custom.model

internal data class RawCustomCatalog(
    val idWithMediaItems: List<IdWithMediaItem> = listOf(),
    val idWithRawSignatures: List<IdWithRawSignature> = listOf()
)
