package app.ui;

/**
 * Holds a duration in seconds and its text. reset() sets "0:" and "0:00".
 */
public final class ElapsedTime {

    public long timeSeconds;
    public String shortText;
    public String text;


    public ElapsedTime() {
        reset();
    }


    public static final class Formatter {

        /**
         * Formats duration without converting it to text.
         *
         * @param timeSeconds duration in seconds
         * @return a non thread-safe StringBuffer instance which may be re-used for later calls!
         */
        public StringBuffer formatDuration(long timeSeconds) {
            // Example: 90061 s is 1501 min and 25 h, so days=1, hours=1, minutes=1, giving "1d
            // 1:01:". formatSeconds then appends "01".
            int timeMinutes = (int) (timeSeconds / 60);
            int timeHours = (timeMinutes / 60);
            int days = 0;
            int weeks = 0;
            // Days are split off only above 24 hours and weeks only above 7 days, so exactly 24
            // hours stays "24:".
            if (timeHours > 24) {
                days = (timeHours / 24);
                if (days > 7) {
                    weeks = (days / 7);
                    days %= 7;
                }
                timeHours %= 24;
            }
            timeMinutes %= 60;
            // BUFFER is one shared static buffer and is returned as-is. Callers must hold LOCK and
            // copy the result before the next call. formatSeconds does both.
            StringBuffer buffer = BUFFER;
            buffer.setLength(0);
            if (timeHours != 0) {
                if (days != 0) {
                    if (weeks != 0) {
                        buffer.append(weeks).append("wk ");
                    }
                    buffer.append(days).append("d ");
                }
                buffer.append(timeHours).append(":");
                if (timeMinutes < 10) buffer.append(0);
                buffer.append(timeMinutes).append(":");
            } else {
                // Without hours, minutes are not zero-padded, e.g. 75 s gives "1:15".
                buffer.append(timeMinutes).append(":");
            }
            return buffer;
        }

        /**
         * Formats time elapsed for player, H:mm:ss format, e.g. "4:00:33"
         *
         * @param timeSeconds elapsed time span in seconds
         */
        public String formatSeconds(long timeSeconds) {
            synchronized (LOCK) {
                StringBuffer buffer = FORMATTER.formatDuration(timeSeconds);
                int seconds = (int) (timeSeconds % 60);
                if (seconds < 10) buffer.append(0);
                buffer.append(seconds);
                return buffer.toString();
            }
        }

        /**
         * Short form of a duration: formatDuration's text without the seconds, as in the
         * shortText field.
         */
        public String shortText(long timeSeconds) {
            synchronized (LOCK) {
                return formatDuration(timeSeconds).toString();
            }
        }
    }

    /**
     * Sets the fields to a player position given in milliseconds and returns this, whose
     * toString() is the H:mm:ss text. Text is rebuilt only when the whole second changes.
     */
    public final ElapsedTime update(long positionMs) {
        long seconds = positionMs / 1000;
        if (seconds != timeSeconds) {
            synchronized (LOCK) {
                StringBuffer buffer = FORMATTER.formatDuration(seconds);
                shortText = buffer.toString();
                text = FORMATTER.formatSeconds(seconds);
            }
            timeSeconds = seconds;
        }
        return this;
    }

    /** H:mm:ss text of a duration in seconds, e.g. 75 gives "1:15". */
    public static String format(long timeSeconds) {
        return FORMATTER.formatSeconds(timeSeconds);
    }

    /** Same as format(long), for Int callers in Kotlin. */
    public static String format(int timeSeconds) {
        return format((long) timeSeconds);
    }


    public final void reset() {
        timeSeconds = 0;
        shortText = "0:";
        text = "0:00";
    }

    @Override
    public final String toString() {
        return text;
    }

    public static final Object LOCK = new Object();
    public static final Formatter FORMATTER = new Formatter();
    public static final StringBuffer BUFFER = new StringBuffer();

}
