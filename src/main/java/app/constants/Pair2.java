/*
 * Immutable holder for two typed values; equality stays identity-based.
 */
package app.constants;

public final class Pair2<A, B> {
    public final A first;
    public final B second;

    public Pair2(A first, B second) {
        this.first = first;
        this.second = second;
    }

}
