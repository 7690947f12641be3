package app.genres;

import app.constants.AdSettings;
import com.cydaria.components.options.Options;

/**
 * Builds the image and the query of the Jamendo tiles of GenreCatalog (entries 74-99) from the
 * short strings the catalogue holds. Both URLs start at the content setting (AdSettings.url).
 */
public final class JamendoTiles {
    private JamendoTiles() {
    }

    /** Cover image of the album or track at the given Jamendo image path. */
    public static String q(String imagePath) {
        // imagePath is appended unchanged after "/jamendo/images/".
        return AdSettings.url("/jamendo/images/" + imagePath);
    }

    /** Track list of the given Jamendo tag; an "http" key, which the genre tiles open. */
    public static String r(String tag) {
        // An unset client id gives an empty client_id parameter rather than "null". The tag is
        // appended as it is.
        return AdSettings.url("/jamendo/tracks?client_id=" + (Options.jamendoClientId == null ? "" : Options.jamendoClientId) + "&tags=" + tag);
    }
}
