/*
 * Builds a one-pass random order over the positions 0 to listSize-1 that begins at a chosen
 * position. The constructor puts every other position into a temporary array, shuffles it, and
 * copies it in after the start position. Callers read current() and test isFirst and isLast; the
 * constructor sets cursor to 0 and no method here moves it.
 */
package app.shuffle;

import java.util.Random;

public final class ShuffleOrder {
    /**
     * Index into shuffledValues that current() reads; isFirst and isLast compare it against the
     * array bounds.
     */
    public int cursor;
    // the current position comes first, followed by all other positions in random order
    public final int[] shuffledValues;

    public ShuffleOrder(final int listSize, final int currentIndex) {
        if (listSize <= 0) {
            throw new RuntimeException("Wrong arguments listSize = " + listSize);
        }
        int currentPosition = currentIndex;
        // A start index that is negative or at least listSize is replaced by a random valid
        // position, so the shuffle always has a start.
        if (currentPosition < 0 || currentPosition > listSize - 1) {
            currentPosition = new Random().nextInt(listSize);
        }
        final int[] ordered = new int[listSize - 1];
        int value = 0;
        // The counter skips the start position once. Example: listSize 4 and start 2 fill ordered
        // with 0, 1, 3.
        for (int i = 0; i < listSize - 1; ++i) {
            if (value == currentPosition) {
                value++;
            }
            ordered[i] = value++;
        }
        final Random random = new Random();
        // Fisher–Yates: slot j swaps with a random index in 0..j, working down to slot 1.
        for (int j = ordered.length - 1; j > 0; --j) {
            final int index = random.nextInt(j + 1);
            final int tmp = ordered[index];
            ordered[index] = ordered[j];
            ordered[j] = tmp;
        }
        this.shuffledValues = new int[listSize];
        final int[] shuffledValues = this.shuffledValues;
        shuffledValues[0] = currentPosition;
        System.arraycopy(ordered, 0, shuffledValues, 1, ordered.length);
        this.cursor = 0;
    }

    public final boolean isFirst() {
        return this.cursor == 0;
    }

    public final boolean isLast() {
        // Uses >= length-1, so with listSize 1 the single entry counts as both first and last.
        return this.cursor >= this.shuffledValues.length - 1;
    }

    public final int current() {
        return this.shuffledValues[this.cursor];
    }
}
