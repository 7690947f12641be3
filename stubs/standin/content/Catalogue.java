/*
 * Stand-in data: the small catalogue of online tracks that the content stand-in (ContentServer)
 * serves, and their audio (a short tone computed per track, as a WAV file).
 */
package standin.content;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Catalogue {

    /** One online track. {@code source}: youtube, soundcloud, jamendo or hearthis. */
    public static final class Track {
        public final String id;
        public final String title;
        public final String artist;
        public final String album;
        public final String genre;
        public final String source;
        public final int seconds;

        Track(String id, String title, String artist, String album, String genre, String source, int seconds) {
            this.id = id;
            this.title = title;
            this.artist = artist;
            this.album = album;
            this.genre = genre;
            this.source = source;
            this.seconds = seconds;
        }

        /** The URL of this track's audio on the server at {@code base}. */
        public String audioUrl(String base) {
            return base + "/audio/" + id + ".wav";
        }
    }

    public static final List<Track> TRACKS = List.of(
            new Track("MloHVW0hGF8", "Morning Light", "Nova Lane", "First Light", "pop", "youtube", 4),
            new Track("Qw3rTy12AbC", "Night Drive", "Nova Lane", "First Light", "electronic", "youtube", 4),
            new Track("ZxCvBn98LkJ", "River Song", "The Wanderers", "Open Roads", "folk", "youtube", 4),
            new Track("Sm9rAin4Xyz", "Summer Rain", "Mira Stone", "Seasons", "pop", "youtube", 4),
            new Track("Tf6rDe5sWa4", "City Lights", "Mira Stone", "Seasons", "dance", "youtube", 4),
            new Track("sc-1001", "Deep Blue", "Harbor Sound", "Tides", "electronic", "soundcloud", 4),
            new Track("sc-1002", "Slow Morning", "Harbor Sound", "Tides", "chill", "soundcloud", 4),
            new Track("sc-1003", "Paper Planes", "Kite Club", "Skies", "indie", "soundcloud", 4),
            new Track("jm-2001", "Golden Fields", "Ana Ruiz", "Harvest", "acoustic", "jamendo", 4),
            new Track("jm-2002", "Rock the Night", "Stone Avenue", "Loud", "rock", "jamendo", 4),
            new Track("jm-2003", "Blue Jazz Cafe", "Trio Lumen", "Late Set", "jazz", "jamendo", 4),
            new Track("ht-3001", "Bass Line", "DJ Orbit", "Orbit Mix", "house", "hearthis", 4),
            new Track("ht-3002", "Sunrise Set", "DJ Orbit", "Orbit Mix", "techno", "hearthis", 4),
            new Track("ht-3003", "Hip Hop Daily", "Lyric Kid", "Daily", "hiphop", "hearthis", 4));

    private Catalogue() {
    }

    /** The track of this id, or null. */
    public static Track find(String id) {
        for (Track track : TRACKS) {
            if (track.id.equals(id)) return track;
        }
        return null;
    }

    /**
     * The tracks of {@code source} (every source when null) whose title, artist, album or genre
     * holds each word of {@code query} (case-insensitive); a blank query matches none.
     */
    public static List<Track> search(String query, String source) {
        List<Track> found = new ArrayList<>();
        if (query == null || query.isBlank()) return found;
        String[] words = query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        for (Track track : TRACKS) {
            if (source != null && !source.equals(track.source)) continue;
            String text = (track.title + " " + track.artist + " " + track.album + " " + track.genre)
                    .toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) all &= text.contains(word);
            if (all) found.add(track);
        }
        return found;
    }

    /** The tracks of {@code source} whose genre is {@code genre} (every genre when null). */
    public static List<Track> ofGenre(String genre, String source) {
        List<Track> found = new ArrayList<>();
        for (Track track : TRACKS) {
            if (source != null && !source.equals(track.source)) continue;
            if (genre == null || genre.equalsIgnoreCase(track.genre)) found.add(track);
        }
        return found;
    }

    /** {@code list} cut to page {@code page} (from 1) of {@code size} entries. */
    public static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** GET /audio/{id}.wav (and the download paths ending in the id): the track's audio. */
    static ContentServer.Reply audio(ContentServer.Request request) {
        String name = request.lastSegment();
        return audio(name.endsWith(".wav") ? name.substring(0, name.length() - 4) : name);
    }

    /** The audio of the track {@code id}: a tone of its length (16-bit mono, 8 kHz). */
    static ContentServer.Reply audio(String id) {
        Track track = find(id);
        int seconds = track == null ? 4 : track.seconds;
        double pitch = 220 + Math.abs(id.hashCode() % 440);
        return new ContentServer.Reply(200, "audio/wav", wav(seconds, pitch));
    }

    static byte[] wav(int seconds, double pitch) {
        int rate = 8000;
        int samples = rate * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples * 2);
        out.writeBytes("RIFF".getBytes());
        int32(out, 36 + samples * 2);
        out.writeBytes("WAVEfmt ".getBytes());
        int32(out, 16);
        int16(out, 1);
        int16(out, 1);
        int32(out, rate);
        int32(out, rate * 2);
        int16(out, 2);
        int16(out, 16);
        out.writeBytes("data".getBytes());
        int32(out, samples * 2);
        for (int i = 0; i < samples; i++) {
            int16(out, (int) (Math.sin(2 * Math.PI * pitch * i / rate) * 8000));
        }
        return out.toByteArray();
    }

    private static void int32(ByteArrayOutputStream out, int value) {
        int16(out, value);
        int16(out, value >>> 16);
    }

    private static void int16(ByteArrayOutputStream out, int value) {
        out.write(value & 0xff);
        out.write((value >>> 8) & 0xff);
    }
}
