/*
 * Builds fixed catalogs of browseable media tiles once, when the class is first loaded, and
 * exposes them only as public static fields, with no methods. youtubeGenres pairs channel ids with
 * localized titles and thumbnails. podcastPlaylists fills a 101-slot array with query tiles,
 * podcast feed tiles and JamendoTiles tiles, then rewrites the feed addresses into paths under
 * AdSettings.url. categoryMap maps integer category ids to queries read from AdSettings. Java runs
 * these initializers in textual order, and nearly every title comes from
 * AppHolder.getInstance().getString, so the holder must already answer resource lookups the first
 * time any member here is touched.
 */
package app.genres;

import app.constants.AdSettings;
import app.constants.StringUtilsKt;


import app.home.HomeFragment;


import io.freemusic.R;

import java.util.HashMap;

import app.playlist3.PlaylistUtil;
import app.ui.handlers.AppHolder;

/**
 * The class is final, has no instance state and declares no methods, so all data lives in static
 * fields. The first access to any of them runs the whole initialization at once, including every
 * resource lookup and settings getter below. If one of them throws, the JVM raises
 * ExceptionInInitializerError and later uses of the class fail with NoClassDefFoundError. A single
 * bad resource id or failing getter therefore breaks every catalog, not just one tile.
 */
public final class GenreCatalog {
    /**
     * Eager singleton, created before either static block fills the arrays. That order is harmless
     * because the implicit default constructor reads none of the static fields. Callers can use
     * INSTANCE or the static fields directly; both reach the same class-level data.
     */
    public static final app.genres.GenreCatalog INSTANCE = new app.genres.GenreCatalog();
    /**
     * A blank static final: the compiler requires exactly one definite assignment. That assignment
     * happens at the end of the first static block, after all 101 slots are built and the feed
     * addresses rewritten, so code outside class initialization never sees a half-filled array.
     * Only the reference is final; the elements and their fields, such as artist, remain mutable,
     * as the rewrite loop itself shows.
     */
    public static final MediaItem2[] podcastPlaylists;
    // YouTube genre channels, each with the video whose thumbnail represents it
    public static final MediaItem2[] youtubeGenres=new MediaItem2[]{
            new MediaItem2("UC-9-kyTW8ZkZNDHQJ6FgpwQ", AppHolder.getInstance().getString(R.string.hot), "2014-12-13T07:42:09.000Z", 14, StringUtilsKt.youtubeThumbnail("K0K46C82v9o")),
            new MediaItem2("UCE80FOXpJydkkMo-BYoJdEg", AppHolder.getInstance().getString(R.string.pop), "2016-06-30T17:37:33.000Z", 9, StringUtilsKt.youtubeThumbnail("7RMQksXpQSk")),
            new MediaItem2("UCHrWx4PPBDtIGDypxI3QjSA", AppHolder.getInstance().getString(R.string.dance_pop), "2013-12-21T05:48:50.000Z", 22, StringUtilsKt.youtubeThumbnail("TGtWWb9emYI")),
            new MediaItem2("UCsEonk9fs_9jmtw9PwER9yg", AppHolder.getInstance().getString(R.string.k_pop), "2013-12-21T01:15:16.000Z", 14, StringUtilsKt.youtubeThumbnail("6pA_Tou-DPI")),
            new MediaItem2("UCINv-NTCaQ2WqQDcB9quY_A", AppHolder.getInstance().getString(R.string.synthpop), "2013-12-21T01:15:16.000Z", 21, StringUtilsKt.youtubeThumbnail("ao4o-XRU_KM")),
            new MediaItem2("UCNGkvx5UwHzqlo6zDgRDYsQ", AppHolder.getInstance().getString(R.string.disco), "2013-12-21T01:15:16.000Z", 32, StringUtilsKt.youtubeThumbnail("mJpymZpk-t8")),
            new MediaItem2("UCUnSTiCHiHgZA9NQUG6lZkQ", AppHolder.getInstance().getString(R.string.hip_hop), "2013-12-20T20:54:51.000Z", 16, StringUtilsKt.youtubeThumbnail("fyaI4-5849w")),
            new MediaItem2("UCWtGxXQm6bVc0dowmV3YkCw", AppHolder.getInstance().getString(R.string.trap), "2013-12-20T20:54:51.000Z", 22, StringUtilsKt.youtubeThumbnail("CAzTrdLBzlk")),
            new MediaItem2("UClYMFaf6IdjQnZmsnw9N1hQ", AppHolder.getInstance().getString(R.string.country), "2013-12-23T16:22:14.000Z", 16, StringUtilsKt.youtubeThumbnail("nGa2-kOW810")),
            new MediaItem2("UCLwMU2tKAlCoMSbGQDuiMSg", AppHolder.getInstance().getString(R.string.classical), "2013-12-21T01:14:22.000Z", 21, StringUtilsKt.youtubeThumbnail("0kfAZSVvNKU")),
            new MediaItem2("UCM28Vg3P22LA3_pnoLo8eFw", AppHolder.getInstance().getString(R.string.opera), "2013-12-21T01:14:22.000Z", 20, StringUtilsKt.youtubeThumbnail("rtyDLDMvX9c")),
            new MediaItem2("UCfqBDMEJrevX2_2XBUSxAqg", AppHolder.getInstance().getString(R.string.new_age), "2013-12-23T15:51:17.000Z", 21, StringUtilsKt.youtubeThumbnail("SaPxj6oN0gE")),
            new MediaItem2("UCRZoK7sezr5KRjk7BBjmH6w", AppHolder.getInstance().getString(R.string.rock), "2016-04-22T18:33:37.000Z", 14, StringUtilsKt.youtubeThumbnail("Up4uouRKg6I")),
            new MediaItem2("UCHtUkBSmt4d92XP8q17JC3w", AppHolder.getInstance().getString(R.string.alternative_rock), "2016-04-22T18:33:37.000Z", 23, StringUtilsKt.youtubeThumbnail("fregObNcHC8")),
            new MediaItem2("UCSkJDgBGvNOEXSQl4YNjDtQ", AppHolder.getInstance().getString(R.string.heavy_metal), "2013-12-20T18:21:48.000Z", 15, StringUtilsKt.youtubeThumbnail("RlNhD0oS5pk")),
            new MediaItem2("UCcu0YYUpyosw5_sLnK4wK4A", AppHolder.getInstance().getString(R.string.pop_rock), "2013-12-20T07:33:20.000Z", 21, StringUtilsKt.youtubeThumbnail("NI6aOFI7hms")),
            new MediaItem2("UCFGhkqw3_rCSBTb2_i0P0Zg", AppHolder.getInstance().getString(R.string.soft_rock), "2013-12-23T20:22:28.000Z", 22, StringUtilsKt.youtubeThumbnail("zSmOvYzSeaQ")),
            new MediaItem2("UCH3_YJAZ4FkvjkHPtZUaqeQ", AppHolder.getInstance().getString(R.string.background), "2013-12-23T23:43:39.000Z", 15, StringUtilsKt.youtubeThumbnail("qycqF1CWcXg")),
            new MediaItem2("UC9c4-wV9SKdxeRSmOqpO9Tg", AppHolder.getInstance().getString(R.string.ambient), "2013-12-21T03:54:36.000Z", 20, StringUtilsKt.youtubeThumbnail("LdOt4ieyPhE")),
            new MediaItem2("UCDopqrP22sO63Bx45FYXzbA", AppHolder.getInstance().getString(R.string.chill_out), "2013-12-21T03:54:36.000Z", 13, StringUtilsKt.youtubeThumbnail("J92ryjj42M0")),
            new MediaItem2("UCoxecmnmlh4gds1Wpx7y64Q", AppHolder.getInstance().getString(R.string.downtempo), "2013-12-21T03:54:36.000Z", 21, StringUtilsKt.youtubeThumbnail("gHSN4DmjPas")),
            new MediaItem2("UCCIPrrom6DIftcrInjeMvsQ", AppHolder.getInstance().getString(R.string.electronic_music), "2016-06-10T01:51:31.000Z", 9, StringUtilsKt.youtubeThumbnail("ypQZV03l80g")),
            new MediaItem2("UCjkMJPjcas2MdbzUsazzJ5g", AppHolder.getInstance().getString(R.string.dubstep), "2013-12-23T11:33:06.000Z", 37, StringUtilsKt.youtubeThumbnail("dLyH94jNau0")),
            new MediaItem2("UCBg69z2WJGVY2TbhJ1xG4AA", AppHolder.getInstance().getString(R.string.house), "2013-12-23T11:33:06.000Z", 24, StringUtilsKt.youtubeThumbnail("2ZrEYhDYrrc")),
            new MediaItem2("UCQLbTKToYT86oML-jx_DJMA", AppHolder.getInstance().getString(R.string.techno), "2013-12-23T11:33:06.000Z", 22, StringUtilsKt.youtubeThumbnail("kj50xCcIRUg")),
            new MediaItem2("UCUuIu6i8sx5HEDXb-quSFSg", AppHolder.getInstance().getString(R.string.electro_house), "2013-12-20T18:24:37.000Z", 23, StringUtilsKt.youtubeThumbnail("m4cgLL8JaVI")),
            new MediaItem2("UCeAIo5P3sKEiuhGn-rExx7Q", AppHolder.getInstance().getString(R.string.electronic_dance_music), "2013-12-21T05:39:47.000Z", 23, StringUtilsKt.youtubeThumbnail("gCYcHz2k5x0")),
            new MediaItem2("UC5d4piMBQlBQRFpS9m_8UZQ", AppHolder.getInstance().getString(R.string.trance), "2013-12-21T05:39:47.000Z", 21, StringUtilsKt.youtubeThumbnail("iXAbte4QXKs")),
            new MediaItem2("UCFYOo6MYh3UmtaporC7Oyzg", AppHolder.getInstance().getString(R.string.psychedelic_trance), "2013-12-21T05:39:47.000Z", 19, StringUtilsKt.youtubeThumbnail("_gp51lt9kdA")),
            new MediaItem2("UC7KZmdQxhcajZSEFLJr3gCg", AppHolder.getInstance().getString(R.string.jazz), "2013-12-19T19:48:14.000Z", 21, StringUtilsKt.youtubeThumbnail("fJ0o57DOIiA")),
            new MediaItem2("UCUsB5cF3jKnVHnexbwxUkuQ", AppHolder.getInstance().getString(R.string.drum_bass), "2013-12-19T19:48:14.000Z", 20, StringUtilsKt.youtubeThumbnail("v1Wz4MCVhIo")),
            new MediaItem2("UCvwDeZSN2oUHlLWYRLvKceA", AppHolder.getInstance().getString(R.string.rhythm_blues), "2013-12-23T16:22:14.000Z", 14, StringUtilsKt.youtubeThumbnail("UiAj7GH61hQ")),
            new MediaItem2("UCYlU_M1PLtYZ6qTfKIUlxLQ", AppHolder.getInstance().getString(R.string.blues), "2013-12-23T16:22:14.000Z", 14, StringUtilsKt.youtubeThumbnail("5rFIp9qPYcQ")),
            new MediaItem2("UCxk1wRJGOTmzJAbvbQ8VicQ", AppHolder.getInstance().getString(R.string.funk), "2013-12-23T16:22:14.000Z", 21, StringUtilsKt.youtubeThumbnail("hIo_IEvzyPQ")),
            new MediaItem2("UCTaFu5zwa9ySHWFlBo3aDPQ", AppHolder.getInstance().getString(R.string.gospel), "2013-12-23T16:22:14.000Z", 23, StringUtilsKt.youtubeThumbnail("3h8yNqevSBA")),
            new MediaItem2("UCsFaF_3y_L__y8kWAIEhv1w", AppHolder.getInstance().getString(R.string.soul), "2013-12-23T16:22:14.000Z", 20, StringUtilsKt.youtubeThumbnail("YQHsXMglC9A")),
            new MediaItem2("UCEdvzYtzTH_FFpB3VRjFV6Q", AppHolder.getInstance().getString(R.string.reggae), "2013-12-23T16:22:14.000Z", 14, StringUtilsKt.youtubeThumbnail("WkfvL3Nz0SI")),
            new MediaItem2("UCYYsyo5ekR-2Nw10s4mj3pQ", AppHolder.getInstance().getString(R.string.latin), "2013-12-23T16:22:14.000Z", 16, StringUtilsKt.youtubeThumbnail("ZpsLsmGo6II")),
            new MediaItem2("UCDQ_5Wcc54n1_GrAzf05uWQ", AppHolder.getInstance().getString(R.string.asian_music), "2013-12-23T16:22:14.000Z", 16, StringUtilsKt.youtubeThumbnail("kxJrpNI5FZM")),
            new MediaItem2("UCohlnmwyV9zg0XxLgCxF7og", AppHolder.getInstance().getString(R.string.soundtracks), "2013-12-23T16:22:14.000Z", 167, StringUtilsKt.youtubeThumbnail("6V7z3eQvm_w")),
            new MediaItem2("UC9GxgUzRt2qUIII3tSSRjwQ", AppHolder.getInstance().getString(R.string.folk), "2013-12-23T16:22:14.000Z", 20, StringUtilsKt.youtubeThumbnail("TWcyIpul8OE")),
            new MediaItem2("UCI5vywbTqbDTrU9ts-iKo_Q", AppHolder.getInstance().getString(R.string.celtic), "2013-12-23T16:22:14.000Z", 22, StringUtilsKt.youtubeThumbnail("T_VXSpSiDEM")),
            new MediaItem2("UCMBT_zT5NtEG_3Nn3XSPTxw", AppHolder.getInstance().getString(R.string.children_music), "2013-12-23T16:22:14.000Z", 21, StringUtilsKt.youtubeThumbnail("pd4j9osCNT4")),
            new MediaItem2("UCMHQZBr9QGPkACZ4hu2wqbQ", AppHolder.getInstance().getString(R.string.world_music), "2013-12-23T16:22:14.000Z", 20, StringUtilsKt.youtubeThumbnail("u1eFVv1cDZc")),
            new MediaItem2("UCvRb8sMpeAXPbm_kt3oz7qQ", AppHolder.getInstance().getString(R.string.christmas_music), "2013-12-23T16:22:14.000Z", 20, StringUtilsKt.youtubeThumbnail("ncjuqj0WN6s")),
            new MediaItem2("UC0zDQNoXTcezLv444c6_wXQ", AppHolder.getInstance().getString(R.string.audio_books), "2013-12-23T16:22:14.000Z", "", 20, StringUtilsKt.youtubeThumbnail("CrcU94MHCxE"), "audiobooks"),
            new MediaItem2("", AppHolder.getInstance().getString(R.string.science_fiction), "2013-12-23T16:22:14.000Z", "", 20, StringUtilsKt.youtubeThumbnail("ac3PPj-_FpI"), "audiobooks sci fi"),
            new MediaItem2("", AppHolder.getInstance().getString(R.string.romance), "2013-12-23T16:22:14.000Z", "", 20, StringUtilsKt.youtubeThumbnail("atkAOjx7kh8"), "audiobooks romance")
    };

    // Playlists from hearthis queries, podcast feeds and jamendo tags
    static {
        // The length 101 equals the highest index used plus one, since slots run from 0 to 100.
        // The rewrite loop after slot 100 calls item.artist.startsWith on every element. A slot
        // left unassigned (null), or an entry whose artist is null, therefore stops class
        // initialization with a NullPointerException. Adding a tile means enlarging this size and
        // filling the new index.
        MediaItem2 [] arrayOfPlaylist=new MediaItem2[101];
        String[] image_urls=HomeFragment.ARTIST_IMAGE_URLS;

        // Slot 0 takes its query from PlaylistUtil.INSTANCE.getRegionPath() and slot 1 from
        // getRegionLabel(). Both are evaluated once, during class initialization, so a region that
        // changes later is not reflected in these tiles. The six-argument form used here passes
        // the title, an image URL, a drawable id of -1, an empty string, the query and a trailing
        // long.
        arrayOfPlaylist[0]=new MediaItem2(AppHolder.getInstance().getString(R.string.new_music), "https://images.hearthis.at/c/r/o/_/uploads/9027514/image_track/4528251/w500_q70_m1585704574----cropped_1585704569022.jpg",-1,"",PlaylistUtil.INSTANCE.getRegionPath(),39600000L);
        // Reads element 0 of HomeFragment.ARTIST_IMAGE_URLS directly. That array must be non-null
        // and non-empty by the time this class loads, or the exception aborts the whole static
        // block.
        arrayOfPlaylist[1]=new MediaItem2(AppHolder.getInstance().getString(R.string.top_hits), HomeFragment.ARTIST_IMAGE_URLS[0],-1,"",PlaylistUtil.INSTANCE.getRegionLabel(),39600000L);
        // Slots 2 to 5 and slot 23 take their queries from AdSettings.instance getters. Like the
        // region values, these are copied in once here, so settings that change after class load
        // do not reach the stored tiles.
        arrayOfPlaylist[2]=new MediaItem2(AppHolder.getInstance().getString(R.string.reggaeton),"https://images.hearthis.at/c/r/o/_/uploads/9035252/image_track/2683529/w400_h400_q70_m1548258129----cropped_1548258114017.jpg",-1,"",AdSettings.instance.getReggaetonQuery(),39600000L);
        arrayOfPlaylist[3]=new MediaItem2(AppHolder.getInstance().getString(R.string.k_pop),"https://images.hearthis.app/1/5/7/_/uploads/9331173/image_track/3874206/w400_h400_q70_----1571058180466.jpg",-1,"", AdSettings.instance.getKpopQuery(),39600000L);
        arrayOfPlaylist[4]=new MediaItem2(AppHolder.getInstance().getString(R.string.hip_hop),"https://images.hearthis.at/c/r/o/_/uploads/9400523/image_track/4322711/w300_h300_q70_m1580416299----cropped_1580416296743.jpg",-1,"",AdSettings.instance.getHipHopQuery(),39600000L);
        // Slot 5 is the only entry ending in 432000000L. Slots 0 to 4 and 23 end in 39600000L, and
        // every other six-argument entry ends in 604800000L. A new tile copied from one group
        // inherits that group's trailing value.
        arrayOfPlaylist[5]=new MediaItem2(AppHolder.getInstance().getString(R.string.dance),"https://images.hearthis.at/c/r/o/_/uploads/2605082/image_track/3066825/w300_h300_q70_m1557090527----cropped_1557090521636.jpg",-1,"",AdSettings.instance.getDanceQuery(),432000000L);
        // Slot 6 uses the seven-argument form: an empty first string, the localized title, an
        // empty string, an image URL, -1, an empty string and the full feed address. These full
        // http(s) addresses are the only kind of value the rewrite loop after slot 100 changes;
        // the plain query tokens do not begin with "http".
        arrayOfPlaylist[6]=new MediaItem2("",AppHolder.getInstance().getString(R.string.latin),"","https://is1-ssl.mzstatic.com/image/thumb/Music128/v4/ed/63/e7/ed63e7c6-0fa9-8198-62db-225e102218fb/source/300x300bb.jpg",-1,"","https://djjucrazy.libsyn.com/rss");
        // Slot 7's query is the bare prefix "htp_" with nothing after the underscore, unlike the
        // later htp_ entries that append a word. It is therefore a distinct token and not a copy
        // of any of those.
        arrayOfPlaylist[7]=new MediaItem2(AppHolder.getInstance().getString(R.string.popular_music),"https://images.hearthis.at/1/5/5/_/uploads/9264959/image_track/3202865/w300_q70_----1559373012819.jpg",-1,"","htp_",604800000L);
        // The rewrite drops the scheme and appends ".rss" to whatever follows it. A feed ending in
        // "/feed.xml", as in this slot, ends up as "/feed.xml.rss" under "/podcasts/".
        arrayOfPlaylist[8]=new MediaItem2("",AppHolder.getInstance().getString(R.string.trance),"","https://is1-ssl.mzstatic.com/image/thumb/Music4/v4/92/20/37/92203723-c8af-39f7-f217-ce06b27dbfae/source/300x300bb.jpg",-1,"","https://feed.podbean.com/gdjb/feed.xml");
        // Slot 9 is the only query entry that passes a thumbnail in the fourth position instead of
        // an empty string. It is built from the same video id as the trance entry in
        // youtubeGenres, so both show the same picture.
        arrayOfPlaylist[9]=new MediaItem2(AppHolder.getInstance().getString(R.string.reggae),"https://images.hearthis.at/c/r/o/_/uploads/99349/image_track/2850860/w300_q70_m1551425483----cropped_1551425449116.jpg",-1,StringUtilsKt.youtubeThumbnail("iXAbte4QXKs"),"htp_raggae",604800000L);
        // Slot 10's address has no file extension. The rewrite appends ".rss" regardless, so the
        // derived path ends in ".rss" whatever the source ended in.
        arrayOfPlaylist[10]=new MediaItem2("",AppHolder.getInstance().getString(R.string.house),"","https://is4-ssl.mzstatic.com/image/thumb/Music124/v4/68/89/c2/6889c211-276f-65f8-d68e-f07bfec21864/source/300x300bb.jpg",-1,"","https://feed.pippa.io/public/shows/clublife-by-tiesto");
        // Slots 11, 12 and 13 share one localized title and differ only in image and feed. A title
        // is therefore not a unique key for these tiles, and code that looks tiles up by title
        // cannot tell them apart.
        arrayOfPlaylist[11]=new MediaItem2("",AppHolder.getInstance().getString(R.string.song_of_the_day),"","https://is5-ssl.mzstatic.com/image/thumb/Podcasts113/v4/05/52/23/05522392-2b0e-227d-d8f6-a17f969b6370/mza_2282485350288370656.jpg/300x300bb.jpg",-1,"","https://www.omnycontent.com/d/playlist/bad5d079-8dcb-4630-8770-aa090049131d/32b2ac38-5a48-4300-9fa6-aa40002038b5/4ac1c451-4315-4096-ab9b-aa40002038c4/podcast.rss");
        arrayOfPlaylist[12]=new MediaItem2("",AppHolder.getInstance().getString(R.string.song_of_the_day),"","https://is1-ssl.mzstatic.com/image/thumb/Podcasts123/v4/7c/9b/cd/7c9bcd4f-416b-2c1c-bcaa-241ddf0c01a7/mza_6662665975721396425.jpeg/300x300bb.jpg",-1,"","https://feeds.publicradio.org/public_feeds/song-of-the-day/itunes/rss");
        arrayOfPlaylist[13]=new MediaItem2("",AppHolder.getInstance().getString(R.string.song_of_the_day),"","https://is2-ssl.mzstatic.com/image/thumb/Podcasts123/v4/9d/66/a6/9d66a6aa-70a7-925b-2a0f-7cdc7c66f8ff/mza_661525317696761910.png/300x300bb.jpg",-1,"","https://backtracks.fm/feed/6c3414f98f1a6708");
        arrayOfPlaylist[14]=new MediaItem2("",AppHolder.getInstance().getString(R.string.electronic),"","https://is1-ssl.mzstatic.com/image/thumb/Music71/v4/da/ed/3c/daed3c79-a15d-0548-c84f-fda01cd441e7/source/300x300bb.jpg",-1,"","http://feeds.feedburner.com/GQPodcast");
        arrayOfPlaylist[15]=new MediaItem2("",AppHolder.getInstance().getString(R.string.progressive),"","https://is3-ssl.mzstatic.com/image/thumb/Music71/v4/7a/b5/36/7ab536ea-b805-059e-583e-9d25ab362a5b/source/300x300bb.jpg",-1,"","https://www.thisisdistorted.com/repository/xml/paulvandyk1446481004.xml");
        arrayOfPlaylist[16]=new MediaItem2("",AppHolder.getInstance().getString(R.string.trance),"","https://is3-ssl.mzstatic.com/image/thumb/Music5/v4/96/4d/e6/964de643-6f12-b5db-29a2-7ecafed1b902/source/300x300bb.jpg",-1,"","http://podcast.armadamusic.com/asot/podcast.xml");
        // Slot 17's address ends in a slash, so the rewrite produces a path ending in
        // "/podcast/.rss": the ".rss" is appended after the trailing slash, not after a file name.
        arrayOfPlaylist[17]=new MediaItem2("",AppHolder.getInstance().getString(R.string.electronic),"","https://is2-ssl.mzstatic.com/image/thumb/Music127/v4/0e/b1/e5/0eb1e5fd-933c-6e33-7171-2974b8ab1890/source/300x300bb.jpg",-1,"","http://alisonwonderland.podtree.com/feed/podcast/");
        // This is the second reggaeton tile, after slot 2. Slot 2's query comes from AdSettings
        // while this one uses the fixed "htp_urban", so the two tiles can carry different queries
        // under the same title.
        arrayOfPlaylist[18]=new MediaItem2(AppHolder.getInstance().getString(R.string.reggaeton),"https://images.hearthis.at/c/r/o/_/uploads/1139688/image_track/2442873/w300_q70_m1539201067----cropped_1539201061651.jpg",-1,"","htp_urban",604800000L);
        arrayOfPlaylist[19]=new MediaItem2("",AppHolder.getInstance().getString(R.string.progressive),"","https://is5-ssl.mzstatic.com/image/thumb/Music4/v4/e2/0b/97/e20b9792-242f-fc29-996d-2b6d95017b42/source/300x300bb.jpg",-1,"","http://oakenfold.libsyn.com/rss");
        arrayOfPlaylist[20]=new MediaItem2("",AppHolder.getInstance().getString(R.string.trap),"","https://is1-ssl.mzstatic.com/image/thumb/Music127/v4/e1/7f/38/e17f3842-854d-a93e-4d0c-e53f3a07a07c/source/300x300bb.jpg",-1,"","http://feeds.feedburner.com/DjPKilla");
        arrayOfPlaylist[21]=new MediaItem2("",AppHolder.getInstance().getString(R.string.trance),"","https://is4-ssl.mzstatic.com/image/thumb/Music/v4/f1/ca/df/f1cadf93-78e8-5c33-e408-68fa6663c5d8/source/300x300bb.jpg",-1,"","http://static.aboveandbeyond.nu/grouptherapy/podcast.xml");
        arrayOfPlaylist[22]=new MediaItem2(AppHolder.getInstance().getString(R.string.ambient),"https://images.hearthis.at/c/r/o/_/uploads/2733480/image_track/4110529/w300_q70_m1577972491----cropped_1575051006076.jpg",-1,"","htp_ambient",604800000L);
        // Slot 23 joins slots 0 to 4 in using a settings-driven query with the trailing 39600000L,
        // although it sits among fixed query and feed entries.
        arrayOfPlaylist[23]=new MediaItem2(AppHolder.getInstance().getString(R.string.anime),"https://images.hearthis.at/c/r/o/_/uploads/9413941/image_user/w400_h400_q70_m1595691753----cropped_1595691747957.jpg",-1,"", AdSettings.instance.getAnimeQuery(),39600000L);
        arrayOfPlaylist[24]=new MediaItem2("",AppHolder.getInstance().getString(R.string.jazz),"","https://is4-ssl.mzstatic.com/image/thumb/Music114/v4/68/c8/e3/68c8e390-911b-e100-8ca1-13e8039b5ebe/source/300x300bb.jpg",-1,"","https://api.tsfjazz.com/api/feeds/podcasts/jazzlive.xml");
        arrayOfPlaylist[25]=new MediaItem2(AppHolder.getInstance().getString(R.string.indie),"https://images.hearthis.at/1/5/5/_/uploads/9217499/image_track/3208663/w300_q70_----1559538774882.jpg",-1,"","htp_indie",604800000L);
        arrayOfPlaylist[26]=new MediaItem2("",AppHolder.getInstance().getString(R.string.techno),"","https://is2-ssl.mzstatic.com/image/thumb/Music128/v4/f5/19/d6/f519d651-2377-16a4-7f4b-83d1ee2c98cc/source/300x300bb.jpg",-1,"","https://www.techno-livesets.com/set/feed/podcast-sets/");
        // Titles repeat across sources: ambient appears in slots 22, 27, 33 and 86. Each copy
        // carries its own image and query or feed, so removing one entry leaves the other tiles
        // with that title untouched.
        arrayOfPlaylist[27]=new MediaItem2("", AppHolder.getInstance().getString(R.string.ambient), "", "https://is5-ssl.mzstatic.com/image/thumb/Music6/v4/ba/c8/73/bac87310-afe6-48c9-632e-cadc8674b95c/source/300x300bb.jpg", -1, "", "http://ultimathule.info/xml/Ultima_Thule_Ambient_Music_Radio.xml");
        arrayOfPlaylist[28]=new MediaItem2("",AppHolder.getInstance().getString(R.string.rock),"","https://is5-ssl.mzstatic.com/image/thumb/Music128/v4/89/45/e8/8945e808-071c-611a-ab55-d3f19c994756/source/300x300bb.jpg",-1,"","http://feeds.feedburner.com/nnfrock");
        arrayOfPlaylist[29]=new MediaItem2("",AppHolder.getInstance().getString(R.string.workout),"","https://is1-ssl.mzstatic.com/image/thumb/Music71/v4/80/04/67/80046799-9403-757a-c9ea-b5321bb161dd/source/300x300bb.jpg",-1,"","http://podrunner.wm.wizzard.tv/rss");
        arrayOfPlaylist[30]=new MediaItem2("",AppHolder.getInstance().getString(R.string.electronic),"","https://is5-ssl.mzstatic.com/image/thumb/Music128/v4/93/8b/d7/938bd79d-72bc-a17b-10a9-81f65ac7d1a7/source/300x300bb.jpg",-1,"","https://www.monstercat.com/podcast/feed.xml");
        arrayOfPlaylist[31]=new MediaItem2("",AppHolder.getInstance().getString(R.string.jazz),"","https://is4-ssl.mzstatic.com/image/thumb/Music62/v4/50/35/b8/5035b803-01a7-e5e6-0e5a-8aa69d7c9e97/source/300x300bb.jpg",-1,"","https://jazzandbeyond.podbean.com/feed.xml");
        arrayOfPlaylist[32]=new MediaItem2("",AppHolder.getInstance().getString(R.string.drum_bass),"","https://is4-ssl.mzstatic.com/image/thumb/Music/v4/a7/ef/1a/a7ef1a4c-68a5-0d55-ccde-7dcf423ba5a7/source/300x300bb.jpg",-1,"","http://podcasts.breakbeat.co.uk/feed.xml");
        arrayOfPlaylist[33]=new MediaItem2("",AppHolder.getInstance().getString(R.string.ambient),"","https://is4-ssl.mzstatic.com/image/thumb/Music71/v4/dd/ec/09/ddec096a-2430-69c0-c8f6-2b6ccfaa6efa/source/300x300bb.jpg",-1,"","http://musicforprogramming.net/rss.php");
        arrayOfPlaylist[34]=new MediaItem2("",AppHolder.getInstance().getString(R.string.jazz),"","https://is2-ssl.mzstatic.com/image/thumb/Music111/v4/c2/b3/81/c2b3811e-ae8c-ebe1-4a3a-666e985c57fc/source/300x300bb.jpg",-1,"","http://bsj.podomatic.com/rss2.xml");
        arrayOfPlaylist[35]=new MediaItem2("",AppHolder.getInstance().getString(R.string.celtic),"","https://is4-ssl.mzstatic.com/image/thumb/Music122/v4/20/fd/f6/20fdf61f-0a05-c579-8fe5-8171882501a5/source/300x300bb.jpg",-1,"","http://bellobard.libsyn.com/rss");
        // Slot 36's title is the literal "70, 80, 90" rather than a string resource, so it reads
        // the same in every locale. Its feed address has colons in the path, which the rewrite
        // copies verbatim into the derived "/podcasts/" path.
        arrayOfPlaylist[36]=new MediaItem2("","70, 80, 90","","https://is1-ssl.mzstatic.com/image/thumb/Music122/v4/e1/b2/cf/e1b2cfdc-ad9c-f632-eaf0-945ca0ed78c0/source/300x300bb.jpg",-1,"","http://feeds.soundcloud.com/users/soundcloud:users:294220682/sounds.rss");
        arrayOfPlaylist[37]=new MediaItem2("",AppHolder.getInstance().getString(R.string.electronic),"","https://is2-ssl.mzstatic.com/image/thumb/Music127/v4/97/c8/38/97c8380b-b150-e724-604b-8db3661ae4fd/source/300x300bb.jpg",-1,"","http://podcast.djhardwell.com/podcast.xml");
        arrayOfPlaylist[38]=new MediaItem2("",AppHolder.getInstance().getString(R.string.dubstep),"","https://is3-ssl.mzstatic.com/image/thumb/Music128/v4/23/47/f7/2347f727-f2cb-06ce-de64-263962a980ea/source/600x600bb.jpg",-1,"","https://www.dubstep.fm/archive.xml");
        arrayOfPlaylist[39]=new MediaItem2("",AppHolder.getInstance().getString(R.string.latin),"","https://is2-ssl.mzstatic.com/image/thumb/Music/v4/fb/54/94/fb5494df-bf69-09d5-072e-7944d935c9e5/source/300x300bb.jpg",-1,"","http://www.toplatino.net/feed/podcast/");
        arrayOfPlaylist[40]=new MediaItem2(AppHolder.getInstance().getString(R.string.acoustic),"https://images.hearthis.at/c/r/o/_/uploads/948455/image_track/3045268/w300_q70_m1556338913----cropped_1556338908311.jpg",-1,"","htp_acoustic",604800000L);
        arrayOfPlaylist[41]=new MediaItem2(AppHolder.getInstance().getString(R.string.idm),"https://images.hearthis.at/1/5/6/_/uploads/9339726/image_track/3706600/w300_q70_----1568611775338.jpg",-1,"","htp_idm",604800000L);
        // Entries with an empty image URL pass an R.drawable id where the others pass -1: slots
        // 42, 47, 49, 52 to 54, 61 and 64 to 66. The drawable need not match the title: slot 49
        // (funk) uses genre_latin and slot 54 (soundtracks) uses playlist_ambient.
        arrayOfPlaylist[42]=new MediaItem2(AppHolder.getInstance().getString(R.string.techno),"",R.drawable.genre_electronic,"","htp_techno",604800000L);
        arrayOfPlaylist[43]=new MediaItem2(AppHolder.getInstance().getString(R.string.bollywood),"https://images.hearthis.at/c/r/o/_/uploads/534545/image_track/2673931/w300_q70_m1545214020----cropped_1545214012711.jpg",-1,"","htp_bollywood",604800000L);
        arrayOfPlaylist[44]=new MediaItem2(AppHolder.getInstance().getString(R.string.hardcore),"https://images.hearthis.at/c/r/o/_/uploads/922806/image_track/2694260/w300_q70_m1545741690----cropped_1545741680355.jpg",-1,"","htp_hardcore",604800000L);
        // Slot 45 reuses slot 5's uploaded artwork at a different size segment. Its query is the
        // fixed "htp_dance" rather than AdSettings' dance query, and its trailing value is
        // 604800000L, so the two dance tiles are configured independently.
        arrayOfPlaylist[45]=new MediaItem2(AppHolder.getInstance().getString(R.string.dance),"https://images.hearthis.at/c/r/o/_/uploads/2605082/image_track/3066825/w300_q70_m1557090527----cropped_1557090521636.jpg",-1,"","htp_dance",604800000L);
        // Slots 46 and 69 use a three-argument constructor: title, image URL and query only. They
        // omit the drawable id, the empty string and the trailing long that the other query
        // entries pass, so those values are whatever MediaItem2's shorter constructor leaves them
        // as.
        arrayOfPlaylist[46]=new MediaItem2(AppHolder.getInstance().getString(R.string.soul),"https://images.hearthis.at/c/r/o/_/uploads/361772/image_user/w300_q70_m1477338973----cropped_5440086a5355fb8bc6f4723cd3d5b557dancing22.jpg","htp_soul");
        arrayOfPlaylist[47]=new MediaItem2(AppHolder.getInstance().getString(R.string.pop),"",R.drawable.playlist_pop,"","htp_pop",604800000L);
        arrayOfPlaylist[48]=new MediaItem2(AppHolder.getInstance().getString(R.string.rock),"https://images.hearthis.at/c/r/o/_/uploads/845849/image_track/2541459/w300_q70_m1542351034----cropped_1542351026078.jpg",-1,"","htp_rock",604800000L);
        arrayOfPlaylist[49]=new MediaItem2(AppHolder.getInstance().getString(R.string.funk),"",R.drawable.genre_latin,"","htp_funk",604800000L);
        // Most htp_ tokens append a lowercase word close to the title, but not all do. Slot 50
        // (party_time) uses "htp_clubs" and slot 53 (electronic) uses "htp_electro", so a token
        // cannot be derived from its title.
        arrayOfPlaylist[50]=new MediaItem2(AppHolder.getInstance().getString(R.string.party_time),"https://images.hearthis.at/c/r/o/_/uploads/1093279/image_track/2727632/w300_q70_m1546943020----cropped_1546943018486.jpg",-1,"","htp_clubs",604800000L);
        arrayOfPlaylist[51]=new MediaItem2(AppHolder.getInstance().getString(R.string.chill_out),"https://images.hearthis.at/1/5/5/_/uploads/1637905/image_track/3203732/w300_q70_----1559389476850.jpg",-1,"","htp_chillout",604800000L);
        arrayOfPlaylist[52]=new MediaItem2(AppHolder.getInstance().getString(R.string.classical),"",R.drawable.playlist_classical,"","htp_classical",604800000L);
        arrayOfPlaylist[53]=new MediaItem2(AppHolder.getInstance().getString(R.string.electronic),"",R.drawable.genre_electronic,"","htp_electro",604800000L);
        arrayOfPlaylist[54]=new MediaItem2(AppHolder.getInstance().getString(R.string.soundtracks),"",R.drawable.playlist_ambient,"","htp_soundtrack",604800000L);
        arrayOfPlaylist[55]=new MediaItem2(AppHolder.getInstance().getString(R.string.heavy_metal),"https://images.hearthis.at/c/r/o/_/uploads/9300110/image_user/w300_q70_m1562515629----cropped_1562515625692.jpg",-1,"","htp_heavymetal",604800000L);
        arrayOfPlaylist[56]=new MediaItem2(AppHolder.getInstance().getString(R.string.industrial),"https://images.hearthis.at/c/r/o/_/uploads/1590522/image_track/3772291/w300_q70_m1570454657----cropped_1570454277193.jpg",-1,"","htp_industrial",604800000L);
        arrayOfPlaylist[57]=new MediaItem2(AppHolder.getInstance().getString(R.string.jungle),"https://images.hearthis.at/1/5/2/_/uploads/9016911/image_track/2120750/w300_q70_----1529623109024.jpg",-1,"","htp_jungle",604800000L);
        arrayOfPlaylist[58]=new MediaItem2(AppHolder.getInstance().getString(R.string.music_festivals),"https://images.hearthis.at/1/5/2/_/uploads/1445883/image_track/2051363/w300_q70_----1527973302165.jpg",-1,"","htp_festival",604800000L);
        arrayOfPlaylist[59]=new MediaItem2(AppHolder.getInstance().getString(R.string.psytrance),"https://images.hearthis.at/c/r/o/_/uploads/5987547/image_track/2192658/w300_q70_m1532365488----cropped_1532365483939.jpg",-1,"","htp_psytrance",604800000L);
        arrayOfPlaylist[60]=new MediaItem2(AppHolder.getInstance().getString(R.string.dubstep),"https://images.hearthis.at/c/r/o/_/uploads/9098287/image_user/w300_q70_m1588637883----cropped_1588637876056.jpg",-1,"","htp_dubstep",604800000L);
        arrayOfPlaylist[61]=new MediaItem2(AppHolder.getInstance().getString(R.string.rnb),"",R.drawable.playlist_rnb,"","htp_rnb",604800000L);
        arrayOfPlaylist[62]=new MediaItem2(AppHolder.getInstance().getString(R.string.hip_hop),"https://images.hearthis.at/c/r/o/_/uploads/9284205/image_track/4953248/w500_q70_m1594906208----cropped_1594902253244.jpg",-1,"","htp_hiphop",604800000L);
        arrayOfPlaylist[63]=new MediaItem2(AppHolder.getInstance().getString(R.string.trap),"https://images.hearthis.at/c/r/o/_/uploads/9130998/image_track/3592259/w300_q70_m1570009211----cropped_1565677858805.jpg",-1,"","htp_trap",604800000L);
        arrayOfPlaylist[64]=new MediaItem2(AppHolder.getInstance().getString(R.string.trance),"",R.drawable.genre_electronic,"","htp_trance",604800000L);
        arrayOfPlaylist[65]=new MediaItem2(AppHolder.getInstance().getString(R.string.jazz),"",R.drawable.playlist_jazz,"","htp_jazz",604800000L);
        arrayOfPlaylist[66]=new MediaItem2(AppHolder.getInstance().getString(R.string.country),"",R.drawable.playlist_country,"","htp_country",604800000L);
        arrayOfPlaylist[67]=new MediaItem2(AppHolder.getInstance().getString(R.string.house),"https://images.hearthis.at/c/r/o/_/uploads/2835380/image_track/2765895/w300_q70_m1548011543----cropped_1548011529174.jpg",-1,"","htp_house",604800000L);
        arrayOfPlaylist[68]=new MediaItem2(AppHolder.getInstance().getString(R.string.folk),"https://images.hearthis.at/c/r/o/_/uploads/9213667/image_track/3043338/w300_q70_m1556253306----cropped_1556252988700.jpg",-1,"","htp_folk",604800000L);
        arrayOfPlaylist[69]=new MediaItem2(AppHolder.getInstance().getString(R.string.blues),"https://images.hearthis.at/c/r/o/_/uploads/9314575/image_user/w300_q70_m1564698929----cropped_1564698875267.jpg","htp_blues");
        // Slots 70 to 73 hard-code English titles instead of calling getString. Translations added
        // to the resource files do not reach them; switching any of them to getString requires the
        // matching resource to exist.
        arrayOfPlaylist[70]=new MediaItem2("Punk","https://images.hearthis.at/1/5/4/_/uploads/9129021/image_track/2696862/w300_q70_----1545840478566.jpg",-1,"","htp_punk",604800000L);
        arrayOfPlaylist[71]=new MediaItem2("Instrumental","https://images.hearthis.at/c/r/o/_/uploads/9083571/image_user/w300_q70_m1531261304----cropped_1531261283756.jpg",-1,"","htp_instrumental",604800000L);
        arrayOfPlaylist[72]=new MediaItem2("Disco","https://images.hearthis.at/c/r/o/_/uploads/2835380/image_track/3732566/w300_q70_m1569358349----cropped_1569358339779.jpg",-1,"","htp_disco",604800000L);
        arrayOfPlaylist[73]=new MediaItem2("World","https://images.hearthis.at/1/5/4/_/uploads/9016911/image_track/2753355/w300_q70_----1547424413142.jpg",-1,"","htp_world",604800000L);
        // Entries 74–99 take both their image and their query from JamendoTiles helpers applied to short
        // strings. Each query token must stay distinct, or two tiles will load the same content.
        arrayOfPlaylist[74]=new MediaItem2(AppHolder.getInstance().getString(R.string.pop),JamendoTiles.q("2.jamendo.com/albums/s41/41987"),-1,"",JamendoTiles.r("p"),604800000L);
        // Like slot 74 above it, slots 74 to 99 pass -1 and an empty string between image and
        // query and end in 604800000L, the same layout as the htp_ entries. They differ from those
        // entries only in how the image and query strings are produced.
        arrayOfPlaylist[75]=new MediaItem2(AppHolder.getInstance().getString(R.string.latin),JamendoTiles.q("2.jamendo.com/albums/s145/145298"),-1,"",JamendoTiles.r("l"),604800000L);
        arrayOfPlaylist[76]=new MediaItem2(AppHolder.getInstance().getString(R.string.rock),JamendoTiles.q("2.jamendo.com/albums/s124/124709"),-1,"",JamendoTiles.r("r"),604800000L);
        arrayOfPlaylist[77]=new MediaItem2(AppHolder.getInstance().getString(R.string.chill_out),JamendoTiles.q("1.jamendo.com/albums/s153/153921"),-1,"",JamendoTiles.r("co"),604800000L);
        arrayOfPlaylist[78]=new MediaItem2(AppHolder.getInstance().getString(R.string.classical),JamendoTiles.q("2.jamendo.com/albums/s155/155900"),-1,"",JamendoTiles.r("c"),604800000L);
        arrayOfPlaylist[79]=new MediaItem2(AppHolder.getInstance().getString(R.string.rnb),JamendoTiles.q("1.jamendo.com/albums/s141/141614"),-1,"",JamendoTiles.r("rb"),604800000L);
        arrayOfPlaylist[80]=new MediaItem2(AppHolder.getInstance().getString(R.string.energetic),JamendoTiles.q("2.jamendo.com/albums/s46/46325"),-1,"",JamendoTiles.r("en"),604800000L);
        arrayOfPlaylist[81]=new MediaItem2(AppHolder.getInstance().getString(R.string.dance),JamendoTiles.q("2.jamendo.com/albums/s114/114056"),-1,"",JamendoTiles.r("d"),604800000L);
        arrayOfPlaylist[82]=new MediaItem2(AppHolder.getInstance().getString(R.string.soul),JamendoTiles.q("2.jamendo.com/albums/s147/147554"),-1,"",JamendoTiles.r("s"),604800000L);
        arrayOfPlaylist[83]=new MediaItem2(AppHolder.getInstance().getString(R.string.soundtracks),JamendoTiles.q("2.jamendo.com/albums/s145/145266"),-1,"",JamendoTiles.r("st"),604800000L);
        arrayOfPlaylist[84]=new MediaItem2(AppHolder.getInstance().getString(R.string.heavy_metal),JamendoTiles.q("1.jamendo.com/albums/s30/30772"),-1,"",JamendoTiles.r("hm"),604800000L);
        arrayOfPlaylist[85]=new MediaItem2(AppHolder.getInstance().getString(R.string.dark),JamendoTiles.q("2.jamendo.com/albums/s49/49596"),-1,"",JamendoTiles.r("dk"),604800000L);
        arrayOfPlaylist[86]=new MediaItem2(AppHolder.getInstance().getString(R.string.ambient),JamendoTiles.q("1.jamendo.com/albums/s183/183218"),-1,"",JamendoTiles.r("a"),604800000L);
        arrayOfPlaylist[87]=new MediaItem2(AppHolder.getInstance().getString(R.string.reggae),JamendoTiles.q("2.jamendo.com/albums/s26/26547"),-1,"",JamendoTiles.r("rg"),604800000L);
        // Slots 88, 91, 93, 95, 96 and 99 pass a path containing "track" where the rest of this
        // block pass "albums". Only the string argument differs; the constructor call has the same
        // shape.
        arrayOfPlaylist[88]=new MediaItem2(AppHolder.getInstance().getString(R.string.epic),JamendoTiles.q("2.jamendo.com/track/s1511/1511296"),-1,"",JamendoTiles.r("ep"),604800000L);
        arrayOfPlaylist[89]=new MediaItem2(AppHolder.getInstance().getString(R.string.electronic),JamendoTiles.q("1.jamendo.com/albums/s1/1512"),-1,"",JamendoTiles.r("e"),604800000L);
        arrayOfPlaylist[90]=new MediaItem2(AppHolder.getInstance().getString(R.string.happy),JamendoTiles.q("1.jamendo.com/albums/s111/111017"),-1,"",JamendoTiles.r("ha"),604800000L);
        arrayOfPlaylist[91]=new MediaItem2(AppHolder.getInstance().getString(R.string.dubstep),JamendoTiles.q("2.jamendo.com/track/s1378/1378344"),-1,"",JamendoTiles.r("ds"),604800000L);
        arrayOfPlaylist[92]=new MediaItem2(AppHolder.getInstance().getString(R.string.trance),JamendoTiles.q("2.jamendo.com/albums/s58/58648"),-1,"",JamendoTiles.r("tc"),604800000L);
        arrayOfPlaylist[93]=new MediaItem2(AppHolder.getInstance().getString(R.string.trap),JamendoTiles.q("2.jamendo.com/track/s1465/1465437"),-1,"",JamendoTiles.r("tp"),604800000L);
        arrayOfPlaylist[94]=new MediaItem2(AppHolder.getInstance().getString(R.string.jazz),JamendoTiles.q("2.jamendo.com/albums/s0/786"),-1,"",JamendoTiles.r("j"),604800000L);
        arrayOfPlaylist[95]=new MediaItem2(AppHolder.getInstance().getString(R.string.country),JamendoTiles.q("2.jamendo.com/track/s1633/1633433"),-1,"",JamendoTiles.r("ct"),604800000L);
        arrayOfPlaylist[96]=new MediaItem2(AppHolder.getInstance().getString(R.string.fitness),JamendoTiles.q("2.jamendo.com/track/s1453/1453204"),-1,"",JamendoTiles.r("ft"),604800000L);
        arrayOfPlaylist[97]=new MediaItem2(AppHolder.getInstance().getString(R.string.dining),JamendoTiles.q("1.jamendo.com/albums/s133/133813"),-1,"",JamendoTiles.r("di"),604800000L);
        // The 26 tokens passed to JamendoTiles.r in slots 74 to 99 are all different from one
        // another. A new entry needs a token not yet in that set.
        arrayOfPlaylist[98]=new MediaItem2(AppHolder.getInstance().getString(R.string.lounge),JamendoTiles.q("1.jamendo.com/albums/s32/32648"),-1,"",JamendoTiles.r("lg"),604800000L);
        // Slot 99 is the only title built from two resources, joined by a single space and read
        // through getApplicationContext() rather than directly from AppHolder.getInstance(). The
        // word order is fixed here, so every locale shows the cozy string first.
        arrayOfPlaylist[99]=new MediaItem2(AppHolder.getInstance().getApplicationContext().getString(R.string.cozy)+" "+AppHolder.getInstance().getApplicationContext().getString(R.string.coffee_shop),JamendoTiles.q("2.jamendo.com/track/s1580/1580397"),-1,"",JamendoTiles.r("cz"),604800000L);
        // Slot 100 is the last index the 101-length array allows. It closes the list with the
        // "htp_other" query, so appending a tile after it requires enlarging the array.
        arrayOfPlaylist[100]=new MediaItem2(AppHolder.getInstance().getString(R.string.other),"https://images.hearthis.at/c/r/o/_/uploads/3312202/image_track/2482983/w300_q70_m1540833471----cropped_1540833443693.jpg",-1,"","htp_other",604800000L);
        // The podcast feeds are read under the content setting, each by its host and path.
        for (MediaItem2 item : arrayOfPlaylist) if (item.artist.startsWith("http") && !item.artist.startsWith(AdSettings.contentBaseUrl)) item.artist = AdSettings.url("/podcasts/" + item.artist.replaceFirst("^https?://", "") + ".rss");
        podcastPlaylists=arrayOfPlaylist;

    }

    // Category id -> configured query
    public static HashMap categoryMap = new HashMap<>();

    static {
        // This block must stay after the categoryMap declaration: Java rejects a use by simple
        // name before that declaration, and the field initializer must create the map first.
        // Because the map is a raw HashMap, keys are stored as autoboxed Integer and values come
        // back as Object. Lookups must use an int or Integer (a Long such as 2L finds nothing),
        // and callers must cast the result.
        categoryMap.put(2, AdSettings.instance.getCategory2());
        categoryMap.put(3, AdSettings.instance.getCategory3());
        categoryMap.put(4, AdSettings.instance.getCategory4());
        categoryMap.put(5, AdSettings.instance.getCategory5());
        categoryMap.put(6, AdSettings.instance.getCategory6());
        // Keys are sparse: 2 to 6, 8 to 10, 12, 14, 15, 17, 20, 21, 38 and 1235, sixteen in all.
        // Ids in the gaps, such as 7, 11 or 13, are absent, so get returns null for them.
        categoryMap.put(8, AdSettings.instance.getCategory8());
        categoryMap.put(9, AdSettings.instance.getCategory9());
        categoryMap.put(10, AdSettings.instance.getCategory10());
        categoryMap.put(12, AdSettings.instance.getCategory12());
        // Each value is copied from its AdSettings getter once, when the class loads. Changing the
        // setting later does not update the map.
        categoryMap.put(14, AdSettings.instance.getCategory14());
        categoryMap.put(15, AdSettings.instance.getCategory15());
        categoryMap.put(17, AdSettings.instance.getCategory17());
        categoryMap.put(20, AdSettings.instance.getCategory20());
        categoryMap.put(21, AdSettings.instance.getCategory21());
        categoryMap.put(38, AdSettings.instance.getCategory38());
        // 1235 is just another Integer key: a HashMap needs no contiguous range, so this far-off
        // id costs no more than the small ones. A duplicate key would silently replace the earlier
        // value.
        categoryMap.put(1235, AdSettings.instance.getCategory1235());
    }
}
