package app.util2;

/**
 * Container to ease passing around a tuple of two objects. This object provides a sensible
 * implementation of equals(), returning true if equals() is true on each of the contained
 * objects.
 */
public final class Pair2<F, S> {
    /**
     * Holds two values of any types; either may be null, and both fields are final.
     */
    public final F first;
    public final S second;

    /**
     * Constructor for a Pair.
     *
     * @param first  the first object in the Pair
     * @param second the second object in the pair
     */
    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Checks the two objects for equality by comparing both contained values.
     *
     * @param o the {@link Pair2} to which this one is to be checked for equality
     * @return true if the underlying objects of the Pair2 are both considered
     * equal
     */
    @Override
    public final boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false; only the two values are
        // compared, never the type arguments.
        if (!(o instanceof Pair2)) {
            return false;
        }
        Pair2<?, ?> p = (Pair2<?, ?>) o;
        return java.util.Objects.equals(p.first, first) && java.util.Objects.equals(p.second, second);
    }

    /**
     * Compute a hash code using the hash codes of the underlying objects
     *
     * @return a hashcode of the Pair
     */
    @Override
    public final int hashCode() {
        // A null value hashes as 0. XOR ignores order, so hashes 3 and 5 give 6 in either slot.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public final String toString() {
        // Prints as Pair{a b}, with a null value shown as null.
        final StringBuilder builder = new StringBuilder("Pair{");
        builder.append(first);
        builder.append(" ");
        builder.append(second);
        builder.append("}");
        return builder.toString();
    }
}
