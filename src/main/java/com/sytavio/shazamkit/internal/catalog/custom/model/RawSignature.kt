/*
 * Wraps signature bytes and compares them by content rather than by array identity.
 */
package com.sytavio.shazamkit.internal.catalog.custom.model

internal data class RawSignature(
    val data: ByteArray
) {

    /**
     * A data class compares ByteArray by reference, so equality is redefined by content.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // The exact class check rejects both null and subclasses.
        if (other?.javaClass != RawSignature::class.java) {
            return false
        }

        other as RawSignature
        if (!this.data.contentEquals(other.data)) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // This stays consistent with equals, because equal contents give equal hashes.
        return this.data.contentHashCode()
    }

    override fun toString(): String {
        // Decodes the bytes as UTF-8, and invalid sequences become replacement characters.
        return String(data, Charsets.UTF_8)
    }
}
