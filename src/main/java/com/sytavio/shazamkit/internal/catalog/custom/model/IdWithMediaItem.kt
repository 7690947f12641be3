/*
 * Pairs an Id with its MediaItem as one custom catalog entry.
 */
package com.sytavio.shazamkit.internal.catalog.custom.model

import t9.MediaItem

internal data class IdWithMediaItem(
    val id: Id,
    val mediaItem: MediaItem
) : RawCustomCatalogEntry
