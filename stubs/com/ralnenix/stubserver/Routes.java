/*
 * Stand-in for the app's server interfaces of the start chain and the song catalogue: home
 * tiles, TV config and switches, device/token sign-in, config version, ads, song search (keyword
 * and pinyin initials), categories and singers, recommendations, song files and play logs.
 * Field names follow the app's response and model classes; sign-in gives a plain device user.
 */
package com.ralnenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

import static com.ralnenix.stubserver.StubServer.ROUTES;
import static com.ralnenix.stubserver.StubServer.arr;
import static com.ralnenix.stubserver.StubServer.array;
import static com.ralnenix.stubserver.StubServer.byId;
import static com.ralnenix.stubserver.StubServer.error;
import static com.ralnenix.stubserver.StubServer.filter;
import static com.ralnenix.stubserver.StubServer.has;
import static com.ralnenix.stubserver.StubServer.i;
import static com.ralnenix.stubserver.StubServer.list;
import static com.ralnenix.stubserver.StubServer.matches;
import static com.ralnenix.stubserver.StubServer.media;
import static com.ralnenix.stubserver.StubServer.obj;
import static com.ralnenix.stubserver.StubServer.ok;
import static com.ralnenix.stubserver.StubServer.s;

final class Routes {
    private Routes() {
    }

    static void on(Function<JsonObject, JsonObject> answer, String... paths) {
        for (String p : paths) {
            ROUTES.put(p, answer);
        }
    }

    static void register() {
        // interfaces that only record or acknowledge (logs, counters, log-out)
        on(r -> ok(), "/tian/clientLog/lancherClickNum.action", "/tian/clientLog/upPlayTime.action",
                "/tian/clientLog/dwonlog.action", "/tian/clientLog/getPageLog.action", "/tian/clientLog/getPageButtonLog.action",
                "/tian/clientLog/uploadInfo.action", "/tian/clientLog/uploadAppUsingLog.action", "/tian/system/miclogNew.action",
                "/tian/vedio/batchInsertPlayLogs.action", "/tlcysns/user/feedBack.action", "/tian/user/logOut.action",
                "/tian/user/removeUser.action");
        // ---- start chain ----
        on(Routes::home, "/tian/home/getTvHomeImage.action");
        on(r -> {
            JsonObject o = info("tvConfig");
            // the search page's tips: hot searches as examples, a name (tips2) and pinyin initials (tips4)
            JsonObject tips = o.getAsJsonObject("info").getAsJsonObject("searchConfigInfo");
            for (JsonElement k : arr("hotKeywords")) {
                String key = k.getAsString().matches("[A-Za-z]+") ? "tips4" : "tips2";
                if (!tips.has(key)) {
                    tips.add(key, k);
                }
            }
            return o;
        }, "/tian/system/getTVConfig.action");
        on(r -> info("systemOff"), "/tian/system/getSystemOff.action");
        on(r -> deviceLogin(r), "/tian/user/imeilogin.action", "/tian/user/otherlogin.action", "/tian/user/tcllogin.action",
                "/tian/user/authentication.action");
        on(Routes::tokenLogin, "/tian/user/tokenlogin.action");
        on(r -> ok("version", 1, "url", media("config.config")), "/tian/system/getConfigVersion.action");
        on(r -> ok("json", "{\"version\":1,\"interfaces\":{}}", "content", obj("version", 1)),
                "/tian/system/getConfig.action", "/tian/system/getSoundConfig.action");
        on(Routes::ads, "/api/v1/tvFullScreens", "/api/v1/tvOnlinePlay", "/api/v1/tvPlayPause", "/api/v1/tvPlaySuspension",
                "/api/v1/tvRecordPage", "/api/v1/tvMarketing");
        on(r -> ok("list", new JsonArray()), "/tian/home/getPublicTvAdvertList.action", "/tian/content/listToview.action");
        // ---- songs: search, categories, singers, files ----
        on(Routes::searchSongs, "/tian/content/searchSong.action", "/tian/content/listSongs.action",
                "/tian/content/hotSongs.action", "/tian/content/getSongList.action", "/tian/content/searchUrl.action",
                "/tian/content/getHottestDanceSongs.action");
        on(r -> {
            JsonArray found = StubServer.json(filter("singers", x -> matches(keyword(r), s(x, "name", ""), s(x, "py", ""))), Routes::singer);
            if (!keyword(r).isEmpty()) { // a spoken word also finds the categories named with it (合唱: the chorus category)
                found.addAll(StubServer.json(filter("categories", x -> s(x, "name", "").contains(keyword(r))), Routes::categoryModel));
            }
            List<JsonObject> songs = searchSongList(keyword(r));
            // a spoken sentence (我想唱月光小路) also finds the songs it names
            filter("songs", x -> keyword(r).contains(s(x, "name", "")) && !songs.contains(x)).forEach(songs::add);
            return StubServer.put(list(r, "list", songs, Routes::song), "categoryList", found);
        }, "/tian/content/search.action");
        on(Routes::category, "/tian/content/getCategory.action", "/tian/content/getMainCategory.action",
                "/tian/content/getCategoryInfo.action", "/tian/content/filterCategory.action", "/tian/content/searchCategory.action");
        on(Routes::recommend, "/tian/content/getRecommendContent.action");
        on(r -> list(r, "list", found("songs", ids(r, "songIds", "songId", "id")), Routes::song), "/tian/content/getSongsInfo.action");
        on(Routes::songUrl, "/tian/content/getSongUrlTV.action", "/tian/content/getSongUrl.action",
                "/tian/content/getSongShelfState.action", "/tian/content/getChorusSongUrl.action");
        on(Routes::songPlayUrl, "/tian/content/getSongPlayUrl.action");
        on(r -> ok("list", arr("hotKeywords")), "/tian/content/hotKeyWord.action");
        on(r -> {
            List<JsonObject> songs = filter("songs", s -> has(s, "cats", 204));
            songs.removeIf(s -> !matches(keyword(r), s(s, "name", ""), s(s, "py", "")));
            return list(r, "list", songs, Routes::song);
        }, "/tian/content/getChorus.action", "/tian/content/friendsChorus.action", "/tian/content/searchChorus.action");
        // billing stays unpaid: content with a fee needs paying, the pay call itself is refused
        on(r -> ok("data", needsPay(r), "needPay", needsPay(r) ? 1 : 0), "/tian/content/v48/needPay.action");
        on(r -> StubServer.put(error(6002, "钻石余额不足"), "data", false, "diamondNumber", 0, "priceDifference",
                String.valueOf(Math.max(1, i(byId("songs", i(r, "contentId", 0)) != null ? byId("songs", i(r, "contentId", 0))
                        : byId("videos", i(r, "contentId", 0)), "fee", 1)))), "/tian/content/pay.action");
        on(r -> {
            StubServer.PLAY_LOGS.add(r);
            return ok();
        }, "/tian/clientLog/playlog.action");
        on(r -> {
            StubServer.PLAY_LOGS.clear();
            return ok();
        }, "/tian/content/delPlayLog.action");
        Jobs.register();
    }

    static String keyword(JsonObject r) {
        return s(r, "", "keyWord", "keyword", "key", "word", "name", "singer");
    }

    static JsonObject info(String key) {
        return ok("info", JsonParser.parseString(StubServer.data.get(key).toString().replace("{host}", StubServer.host())));
    }

    // ---- models ----

    static JsonObject song(JsonObject s) {
        int id = i(s, "id", 0);
        int fee = i(s, "fee", 0);
        JsonObject singer = byId("singers", i(s, "singer", 0));
        String singerName = singer == null ? "" : s(singer, "name", "");
        JsonObject o = obj("id", id, "name", s(s, "name", ""), "filterKey", s(s, "py", ""), "sortKey", i(s, "hot", 0),
                "coverUrl", media("img/song" + id + ".png"), "duration", i(s, "duration", 0), "onlineFee", fee,
                "downloadFee", fee, "price", fee, "playType", 1, "category", obj("id", i(s, "singer", 0), "name", singerName),
                "singerName", singerName, "singerId", i(s, "singer", 0));
        for (String k : new String[]{"isonline", "ismv", "ismusic", "issd", "isOnlineAccompany",
                "isAudioOriginalCopyright", "isAudioAccompanyCopyright"}) {
            o.addProperty(k, 1);
        }
        o.addProperty("isMVCopyright", i(s, "mv", 1)); // 0: no MV rights, the song plays with its lyric
        return o;
    }

    static JsonObject singer(JsonObject s) {
        int id = i(s, "id", 0);
        String image = media("img/singer" + id + ".png");
        return obj("id", id, "name", s(s, "name", ""), "filterKey", s(s, "py", ""), "sortKey", 0, "image", image,
                "pictureUrl", image, "categoryImageUrl", image, "categoryName", s(s, "name", ""), "childType", 0,
                "isPage", 1, "childCount", songsOfSinger(id).size());
    }

    static JsonObject categoryModel(JsonObject c) {
        int id = i(c, "id", 0);
        String image = media("img/cat" + id + ".png");
        boolean leaf = childrenOf(id).isEmpty();
        JsonObject o = obj("id", id, "categoryid", id, "name", s(c, "name", ""), "categoryName", s(c, "name", ""), "image", image,
                "pictureUrl", image, "categoryImageUrl", image, "childType", i(c, "chorus", 0) == 1 ? 3 : leaf ? 0 : 1, "isPage", 1,
                "showType", i(c, "showType", 0), "type", 0, "childCount", leaf ? songsOfCategory(id).size() : childrenOf(id).size());
        return c.has("key") ? StubServer.put(o, "filterKey", s(c, "key", "")) : o; // the listen tabs' kind
    }

    static JsonObject user(JsonObject u) {
        int id = i(u, "id", 0);
        List<JsonObject> works = filter("works", w -> i(w, "user", 0) == id);
        return obj("id", id, "tlId", id, "userid", id, "nickname", s(u, "nickname", ""), "nickName", s(u, "nickname", ""),
                "username", "user" + id, "headImage", media("img/user" + id + ".png"), "sex", i(u, "sex", 0),
                "level", i(u, "level", 1), "tv_vip", 0, "is_month_vip", 0, "is_year_vip", 0, "tv_vip_endtime", "",
                // the works kept are all solo; fans: the users following this one
                "singlemvNum", works.size(), "chorusmvNum", 0, "mvNum", works.size(),
                "fansNum", StubServer.FOLLOWS.values().stream().filter(f -> f.contains(id)).count(),
                "followNumber", StubServer.FOLLOWS.getOrDefault(id, List.of()).size(),
                "flowerNumber", works.stream().mapToInt(w -> i(w, "flower", 0)).sum(),
                "giftNum", works.stream().mapToInt(w -> i(w, "gift", 0)).sum());
    }

    // ---- catalogue queries ----

    static List<JsonObject> songsOfSinger(int singerId) {
        return filter("songs", s -> i(s, "singer", 0) == singerId);
    }

    /** Songs of a category; the free zone holds every song without a fee, the hot list every song, most popular first. */
    static List<JsonObject> songsOfCategory(int catId) {
        JsonObject c = byId("categories", catId);
        if (c != null && i(c, "hot", 0) == 1) {
            return searchSongList("");
        }
        return c != null && i(c, "free", 0) == 1 ? filter("songs", s -> i(s, "fee", 0) == 0) : filter("songs", s -> has(s, "cats", catId));
    }

    /** Sub-categories of a category (0: the top ones), or the singers of a singer group. */
    static List<JsonObject> childrenOf(int catId) {
        JsonObject c = byId("categories", catId);
        if (c != null && c.has("of")) {
            return childrenOf(i(c, "of", 0)); // a tab of the 点歌台 that shows another category
        }
        if (c != null && c.has("sex")) {
            // sex 0: the group of all singers
            return filter("singers", s -> i(c, "sex", 0) == 0 || i(s, "sex", 0) == i(c, "sex", 0));
        }
        return filter("categories", x -> i(x, "parent", -1) == catId);
    }

    /** Songs whose name, singer or the initials of either match, most popular first. */
    static List<JsonObject> searchSongList(String keyword) {
        List<JsonObject> out = filter("songs", s -> {
            JsonObject singer = byId("singers", i(s, "singer", 0));
            return matches(keyword, s(s, "name", ""), s(s, "py", ""))
                    || (singer != null && matches(keyword, s(singer, "name", ""), s(singer, "py", "")));
        });
        out.sort(Comparator.comparingInt((JsonObject s) -> -i(s, "hot", 0)));
        return out;
    }

    /** Songs of the request's keyword; a voice request naming a song and its singer ("sing X by Y") gets the songs matching both. */
    static List<JsonObject> searchSongList(JsonObject r) {
        String name = s(r, "name", "");
        String singer = s(r, "singer", "");
        List<JsonObject> out = searchSongList(keyword(r));
        if (!name.isEmpty() && !singer.isEmpty()) {
            out.removeIf(x -> {
                JsonObject by = byId("singers", i(x, "singer", 0));
                return !matches(name, s(x, "name", ""), s(x, "py", "")) || by == null || !matches(singer, s(by, "name", ""), s(by, "py", ""));
            });
        }
        return out;
    }

    /** Ids sent as a number, a list or text such as "1,2" or "[1]". */
    static List<Integer> ids(JsonObject r, String... keys) {
        List<Integer> out = new ArrayList<>();
        for (String p : s(r, "", keys).replaceAll("[\\[\\]\" ]", "").split(",")) {
            if (!p.isEmpty()) {
                out.add((int) Double.parseDouble(p));
            }
        }
        return out;
    }

    static List<JsonObject> found(String table, List<Integer> ids) {
        List<JsonObject> out = new ArrayList<>();
        for (int id : ids) {
            JsonObject x = byId(table, id);
            if (x != null) {
                out.add(x);
            }
        }
        return out;
    }

    static List<JsonObject> found(String table, JsonArray ids) {
        List<Integer> list = new ArrayList<>();
        ids.forEach(e -> list.add(e.getAsInt()));
        return found(table, list);
    }

    // ---- start chain ----

    /**
     * The home tabs and tiles: two rows a tab (the wall scrolls sideways), positions in 1920x1080 design pixels.
     * The member and setting entries (listed last) are the app's top-row buttons, not tiles: they take no grid place.
     */
    static JsonObject home(JsonObject r) {
        JsonArray tabs = new JsonArray();
        int id = 1;
        for (JsonElement te : arr("home")) {
            JsonArray content = new JsonArray();
            int n = 0;
            int count = 0;
            for (JsonElement e : te.getAsJsonObject().getAsJsonArray("tiles")) {
                count += s(e.getAsJsonObject(), "sortkey", "").matches("huiyuan|shezhi") ? 0 : 1;
            }
            int cols = (count + 1) / 2;
            for (JsonElement e : te.getAsJsonObject().getAsJsonArray("tiles")) {
                JsonObject t = e.getAsJsonObject();
                String name = s(t, "name", "");
                String image = media("img/tile" + id + ".png");
                int x = 80 + (n % cols) * 440;
                int y = 220 + (n / cols) * 340;
                JsonObject c = t.getAsJsonObject("content").deepCopy();
                c.addProperty("effectName", name);
                content.add(obj("showType", 1, "id", id, "sortkey", s(t, "sortkey", ""), "name", name, "image", image,
                        "toview", obj("type", s(t, "type", ""), "sortkey", s(t, "sortkey", ""), "name", name, "content", c),
                        "weizhi", obj("id", id, "name", name, "x", x, "y", y, "widgh", 420, "height", 320, "ditu", image, "uppic", ""),
                        // neighbours in the grid (weizhi ids); -1 at the edges keeps focus on the tile
                        "fangxiang", obj("up", n >= cols && n < count ? id - cols : -1, "down", n + cols < count ? id + cols : -1,
                                "left", n % cols > 0 && n < count ? id - 1 : -1, "right", n % cols < cols - 1 && n + 1 < count ? id + 1 : -1),
                        "wenzi", obj("size", 28, "color", "#FFFFFF", "x", x + 20, "y", y + 240, "title", name)));
                n++;
                id++;
            }
            tabs.add(obj("name", s(te.getAsJsonObject(), "name", ""), "content", content));
        }
        return ok("list", tabs);
    }

    static JsonObject deviceUser() {
        return filter("users", u -> i(u, "device", 0) == 1).get(0);
    }

    /** The client's facts sent with each request (device, version, signed-in user). */
    static JsonObject common(JsonObject r) {
        return r.has("common") && r.get("common").isJsonObject() ? r.getAsJsonObject("common") : new JsonObject();
    }

    static String deviceId(JsonObject r) {
        return s(common(r), s(r, "serialnum", "device"), "deviceid", "macaddress", "uuid");
    }

    /** The signed-in user of a request (the client's common "userid"), 0 when signed out. */
    static int me(JsonObject r) {
        return i(common(r), "userid", 0);
    }

    /**
     * A login answer: token, user, TV links and the app update the client's version needs. The TV is
     * bound to the account (bindingState -1) when signed in by QR scan or phone, not by its own device login.
     */
    static JsonObject login(JsonObject r, JsonObject u, String token) {
        String host = StubServer.host();
        boolean bound = !token.endsWith("-" + Math.abs(deviceId(r).hashCode()));
        return ok("token", token, "uuid", "uuid-" + i(u, "id", 0), "isFirst", 0, "bindingState", bound ? -1 : 0, "user", user(u),
                "tv", obj("login_url", host + "/qr/login", "binding_url", host + "/qr/bind", "home_url", host + "/qr/home",
                        "kefu_ewm", media("img/kefu.png"), "down_ewm", media("img/down.png"), "poster", media("img/poster.png")),
                "update", update(r), "switch", new JsonObject());
    }

    /**
     * An update (flag 1: offered) when the catalogue's newest version (or the system property
     * stubserver.newestVersion) is above the client's version code "vv"; else none (flag 0).
     */
    static JsonObject update(JsonObject r) {
        JsonObject newest = StubServer.data.getAsJsonObject("appUpdate");
        int version = Integer.getInteger("stubserver.newestVersion", i(newest, "version", 0));
        if (version <= i(common(r), "vv", 0)) {
            return obj("flag", 0, "text", "", "url", "");
        }
        return obj("flag", 1, "text", s(newest, "text", ""), "url", media("apk/" + version + ".apk"),
                "md5", Media.md5(Media.apk(version)));
    }

    static JsonObject deviceLogin(JsonObject r) {
        JsonObject u = deviceUser();
        return login(r, u, "tk-" + i(u, "id", 0) + "-" + Math.abs(deviceId(r).hashCode()));
    }

    /** Tokens look like tk-<userId>-<tag>; anything else has expired. */
    static JsonObject tokenLogin(JsonObject r) {
        String[] token = s(r, "token", "").split("-");
        JsonObject u = token.length == 3 && token[0].equals("tk") && token[1].matches("\\d+")
                ? byId("users", Integer.parseInt(token[1])) : null;
        return u == null ? error(2001, "登录已失效，请重新登录") : login(r, u, s(r, "token", ""));
    }

    /** The catalogue's plain image ad, for every ad position; its picture is served here. */
    static JsonObject ads(JsonObject r) {
        JsonArray ads = new JsonArray();
        for (JsonElement e : arr("ads")) {
            JsonObject a = e.getAsJsonObject();
            ads.add(obj("adCode", s(a, "adCode", ""), "title", s(a, "title", ""), "type", i(a, "type", 0),
                    "displayTime", i(a, "displayTime", 3), "position", "1920*1080", "maxDisplayed", 100, "maxClicked", 100,
                    "expireTime", System.currentTimeMillis() + 86400000L,
                    "image", obj("big", obj("url", media("img/" + s(a, "adCode", "ad") + ".png"), "width", 1920, "height", 1080)),
                    "toview", a.get("toview"), "eventTracking", obj("click", new JsonArray(), "display", new JsonArray())));
        }
        JsonObject config = obj("showNum", 1, "identifier", s(r, "identifier", ""),
                "other", obj("tvAdTimeNum", "0", "tvAdStartUpNum", "0", "tvVipAdStatus", "1"));
        return ok("requestId", s(r, "requestId", "req"), "data", obj("ads", ads, "config", config));
    }

    // ---- songs ----

    static JsonObject searchSongs(JsonObject r) {
        JsonObject o = list(r, "list", searchSongList(r), Routes::song);
        o.add("songList", o.get("list"));
        return o;
    }

    /**
     * A category: id 0 (the app's -1, 全部) gives all singers, a category with children gives them (childType
     * 1), a singer or a leaf category gives its songs (childType 0); key filters by name/initials.
     */
    static JsonObject category(JsonObject r) {
        int id = i(r, 0, "id", "parentId", "categoryId");
        String key = s(r, "", "key", "keyWord");
        JsonObject singer = byId("singers", id);
        JsonObject cat = byId("categories", id);
        // 全部歌手, and with a keyword the search screen's singer row: all singers
        boolean singerSearch = id == 0;
        List<JsonObject> children = singerSearch ? filter("singers", x -> true) : singer == null ? childrenOf(id) : List.of();
        JsonObject o;
        if (!children.isEmpty()) {
            List<JsonObject> shown = new ArrayList<>(children);
            shown.removeIf(c -> !matches(key, s(c, "name", ""), s(c, "py", "")));
            o = list(r, "list", shown, singerSearch || cat != null && cat.has("sex") ? Routes::singer : Routes::categoryModel);
        } else if (singer != null || cat != null) {
            List<JsonObject> songs = singer != null ? songsOfSinger(id) : songsOfCategory(id);
            songs.removeIf(s -> !matches(key, s(s, "name", ""), s(s, "py", "")));
            o = list(r, "list", songs, Routes::song);
        } else {
            return error(3001, "分类不存在");
        }
        JsonObject named = singer != null ? singer : cat;
        o.addProperty("childType", children.isEmpty() ? 0 : 1);
        o.add("categoryList", o.get("list"));
        o.add("songList", o.get("list"));
        return StubServer.put(o, "categoryid", id, "name", named == null ? "" : s(named, "name", ""),
                "image", media("img/cat" + id + ".png"), "isFilter", 1, "isPage", 1);
    }

    /** Recommended content of a parent category: top/middle rows of its children, songs below. */
    static JsonObject recommend(JsonObject r) {
        int parent = i(r, 0, "parentId", "id");
        List<JsonObject> children = childrenOf(parent);
        JsonArray top = new JsonArray();
        JsonArray middle = new JsonArray();
        for (int k = 0; k < children.size(); k++) {
            (k < 3 ? top : middle).add(categoryModel(children.get(k)));
        }
        JsonObject hot = obj("categoryid", parent, "name", "热门推荐", "image", media("img/hot.png"),
                "list", StubServer.json(StubServer.page(r, searchSongList("")), Routes::song));
        return ok("info", obj("topList", top, "middleList", middle, "downListt", array(hot), "total", children.size()));
    }

    static JsonObject fileUrl(String url, int size) {
        return obj("url", array(url), "size", size, "md5", "");
    }

    /** Song files: origin, accompaniment (also the online stream), MV, lyric (also newLyric), score (pitch file) of one song. */
    static JsonObject songUrl(JsonObject r) {
        int id = i(r, 0, "id", "songId");
        JsonObject s = byId("songs", id);
        if (s == null) {
            return error(3002, "歌曲不存在");
        }
        int wav = Media.silentWav(Media.SECONDS).length;
        JsonObject lyric = fileUrl(media("lrc/" + id + ".trc"), Media.songLyric(id).getBytes(StandardCharsets.UTF_8).length);
        return ok("origin", fileUrl(media("origin/" + id + ".wav"), wav), "accompany", fileUrl(media("audio/" + id + ".wav"), wav),
                "mv", fileUrl(media("mv/" + id + ".wav"), wav), "lyric", lyric, "newLyric", lyric,
                "onlineAccompany", fileUrl(media("audio/" + id + ".wav"), wav),
                "score", fileUrl(media("score/" + id + ".txt"), Media.pitch(id).length()),
                "online", obj("url", array(media("mv/" + id + ".wav")), "size", wav),
                "songShelfState", obj("isMVCopyright", i(s, "mv", 1), "isAudioOriginalCopyright", 1, "isAudioAccompanyCopyright", 1),
                "song", song(s));
    }

    /** A play address whose "url" is JSON array text, as the play-url parsers read it. */
    static JsonObject playUrl(String url, String image) {
        return ok("online", obj("url", array(url).toString(), "size", Media.silentWav(Media.SECONDS).length, "lastTime", 0,
                "shareurl", url, "advertUrl", "[]"), "backgroundImage", image, "noteList", new JsonArray());
    }

    static JsonObject songPlayUrl(JsonObject r) {
        int id = i(r, 0, "id", "songId");
        if (byId("songs", id) == null && byId("videos", id) != null) { // the square-dance player asks for its videos here too
            return playUrl(media("video/" + id + ".wav"), media("img/video" + id + ".png"));
        }
        return byId("songs", id) == null ? error(3002, "歌曲不存在") : playUrl(media("mv/" + id + ".wav"), media("img/bg" + id + ".png"));
    }

    /** A song or video with a fee, or for members only, needs paying: no order is ever paid here. */
    static boolean needsPay(JsonObject r) {
        int id = i(r, 0, "contentId", "id", "songId", "resourceId");
        JsonObject s = byId("songs", id) != null ? byId("songs", id) : byId("videos", id);
        return s != null && i(s, "fee", 0) != 0; // -1: members only
    }
}
