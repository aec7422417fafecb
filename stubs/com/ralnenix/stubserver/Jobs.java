/*
 * Stand-in for the app's server interfaces behind the feature screens: works (UGC) and uploads,
 * ranks, song sheets, dance albums and favourites, personal pages, member/pay (always unpaid,
 * activation codes refused), videos and courses, the shop, contests, listen mode, QR and phone
 * sign-in and the phone assistant's IM token. State changes live in memory while running.
 */
package com.ralnenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.ralnenix.stubserver.Routes.deviceId;
import static com.ralnenix.stubserver.Routes.deviceUser;
import static com.ralnenix.stubserver.Routes.found;
import static com.ralnenix.stubserver.Routes.ids;
import static com.ralnenix.stubserver.Routes.keyword;
import static com.ralnenix.stubserver.Routes.on;
import static com.ralnenix.stubserver.Routes.song;
import static com.ralnenix.stubserver.Routes.user;
import static com.ralnenix.stubserver.StubServer.ROUTES;
import static com.ralnenix.stubserver.StubServer.arr;
import static com.ralnenix.stubserver.StubServer.array;
import static com.ralnenix.stubserver.StubServer.byId;
import static com.ralnenix.stubserver.StubServer.error;
import static com.ralnenix.stubserver.StubServer.filter;
import static com.ralnenix.stubserver.StubServer.i;
import static com.ralnenix.stubserver.StubServer.list;
import static com.ralnenix.stubserver.StubServer.matches;
import static com.ralnenix.stubserver.StubServer.media;
import static com.ralnenix.stubserver.StubServer.obj;
import static com.ralnenix.stubserver.StubServer.ok;
import static com.ralnenix.stubserver.StubServer.put;
import static com.ralnenix.stubserver.StubServer.s;

/**
 * Answers the app's feature-screen requests for the local server. register() binds each path to a
 * handler through on(); a handler reads the request object r and builds its answer with
 * StubServer's ok, error and obj helpers, usually through the static mappers below, which give
 * stored rows the field names the app reads, often under several aliases. Catalogue rows are read
 * through filter, byId and arr, and changes are kept both in this class's static maps and in
 * StubServer's follow, QR-code, phone-code and play-log tables. Several flows take two requests: a
 * TV path creates an entry (pay order, login QR code, assistant chat), a phone path (/pay/qr,
 * /qr/scan, /qr/wx, /assistant) reads or completes it, and the TV's polling path then sees the
 * change.
 */
final class Jobs {
    /** Bytes received per upload GUID. */
    static final Map<String, Integer> UPLOADS = new HashMap<>();
    /** Song sheets and dance albums: id -> {id, name, songs[{id, songId}]}; favourites: [{id, songId}]. */
    static final Map<Integer, JsonObject> SHEETS = new LinkedHashMap<>();
    /**
     * Insertion-ordered like SHEETS, so albums are kept oldest first; the album list handler
     * reverses a copy to show them newest first.
     */
    static final Map<Integer, JsonObject> ALBUMS = new LinkedHashMap<>();
    /**
     * Favourite songs as {id: entry id, songId} entries, the songs of the favourites object built
     * in register(); entry ids come from StubServer.nextId like those of sheets and albums.
     */
    static final JsonArray FAVOURITES = new JsonArray();
    /** Free flowers sent per user. */
    static final Map<Integer, Integer> FLOWERS_SENT = new HashMap<>();
    /** Pay orders: order id -> the request that made it (the package is its paymentId). */
    static final Map<String, JsonObject> ORDERS = new HashMap<>();
    /** Assistant chat ids a phone has joined by scanning the TV's assistant QR code. */
    static final java.util.Set<String> PAIRED_CHATS = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private Jobs() {
    }

    /**
     * Binds each path to its handler; the paths listed after a handler all share it. Handlers read
     * the shared tables at request time, so a change made by one request (a new work, sheet or
     * follow) shows in the next answer.
     */
    static void register() {
        // ---- ranks ----
        on(r -> list(r, "list", filter("ranks", x -> true), Jobs::rank), "/tian/top/topList.action");
        on(Jobs::topListInfo, "/tian/top/topListInfo.action");
        on(Jobs::topInfo, "/tian/top/topinfo.action");
        // ---- works (UGC) and their upload ----
        on(r -> work(r, w -> ok("ugc", work(w), "userList", new JsonArray(), "flowerList", new JsonArray(),
                "contributionInfo", obj("contribution", contribution(w), "flowerNum", i(w, "flower", 0), "giftNum", i(w, "gift", 0),
                        "vipList", new JsonArray()))), "/tian/ugc/getMvInfo.action");
        on(Jobs::checkUgc, "/tian/ugc/checkUgc.action");
        // Media URLs are built from the work id alone: work 7 gives audio/work7.wav, img/work7.png
        // and the share URL host/share/ugc/7.
        on(r -> work(r, w -> ok("type", 1, "list", array(media("audio/work" + i(w, "id", 0) + ".wav")),
                "mvpicurl", array(obj("picurl", media("img/work" + i(w, "id", 0) + ".png"))), "picurl", media("img/work" + i(w, "id", 0) + ".png"),
                "shareurl", StubServer.host() + "/share/ugc/" + i(w, "id", 0))),
                "/tian/ugc/getUgcUrl.action");
        // With no userid or userId, or 0, every work is listed; otherwise only that user's works.
        // A user's home page gets the same answer.
        on(r -> list(r, "list", filter("works", w -> i(r, 0, "userid", "userId") == 0 || i(w, "user", 0) == i(r, 0, "userid", "userId")),
                Jobs::work), "/tian/ugc/getMvList.action", "/tian/home/userinfo.action");
        // Comments whose work field equals the request's id; an unknown id gives an empty list,
        // not an error.
        on(r -> list(r, "list", filter("comments", c -> i(c, "work", 0) == i(r, "id", 0)), Jobs::comment),
                "/tian/comment/getUgcCommentList.action");
        // Every user other than the work's author with device 0 is shown as a sender of 1 + level
        // flowers: a level-2 user gives num 3 and numtxt "3朵", all dated by the work's date.
        on(r -> work(r, w -> list(r, "list", filter("users", u -> i(u, "id", 0) != i(w, "user", 0) && i(u, "device", 0) == 0),
                u -> obj("id", i(u, "id", 0), "userid", i(u, "id", 0), "user", user(u), "num", 1 + i(u, "level", 0),
                        "numtxt", (1 + i(u, "level", 0)) + "朵", "content", "", "isPublic", 1, "date", s(w, "date", "")))),
                "/tian/ugc/getFlowerList.action");
        // A ranking built from user levels alone: a level-3 user shows contribution 30 and 3
        // flowers; users with a device value other than 0 are left out.
        on(r -> list(r, "list", filter("users", u -> i(u, "device", 0) == 0), u -> obj("contributionNum", 10 * i(u, "level", 0),
                "flowerNum", i(u, "level", 0), "giftNum", 0, "user", user(u))), "/tian/ugc/getGiftList.action");
        // flowers: a signed-in user has the catalogue's free flowers less those sent; each sent counts on the work
        on(r -> work(r, w -> {
            // A missing num, or one below 1, is taken as one flower.
            int num = Math.max(1, i(r, "num", 1));
            // A signed-out request has no free flowers, so it always gets 4001 here.
            if (flowersLeft(r) < num) {
                return error(4001, "鲜花不足");
            }
            // Sent flowers are counted per signed-in user before the work's total grows, and
            // freeflower is read afterwards: 10 free, 3 sent earlier and num 4 pass the check (7
            // left) and answer freeflower 3.
            FLOWERS_SENT.merge(Routes.me(r), num, Integer::sum);
            // The work's flower count feeds contribution(), so each flower raises it by 1.
            w.addProperty("flower", i(w, "flower", 0) + num);
            return ok("flower", num, "freeflower", flowersLeft(r), "free_flower", flowersLeft(r), "not_free_flower", 0,
                    "coin", 0, "k_coin", 0);
        }), "/tian/gift/sendMvFlower.action");
        // gifts cost coins (pay type 0) or diamonds (1), which are only bought, and no order is ever paid here
        on(r -> {
            // Unknown gift ids and pay types above 1 (the flowers of the store) both answer 4006
            // below.
            JsonObject g = byId("gifts", i(r, "id", 0));
            int num = Math.max(1, i(r, "num", 1));
            // The balance is fixed at 0: any gift with a positive price fails the next check, and
            // only a price of 0 goes through.
            int balance = 0;
            if (g == null || i(g, "payType", 0) > 1) {
                return error(4006, "礼物不存在");
            }
            // The cost is price × num, e.g. price 5 and num 2 need 10; the message names coins for
            // pay type 0 and diamonds otherwise.
            if (i(g, "price", 0) * num > balance) {
                return error(4001, i(g, "payType", 0) == 0 ? "酷币余额不足，请充值" : "钻石余额不足，请充值");
            }
            JsonObject w = i(r, "type", 1) == 1 ? byId("works", i(r, "objId", 0)) : null; // type 1: to a work, 2: to a user
            // A gift to a user, or to an unknown work, still answers ok without being counted
            // anywhere.
            if (w != null) {
                w.addProperty("gift", i(w, "gift", 0) + num);
            }
            return ok("num", num, "gift", gift(g));
        }, "/tian/gift/sendGift.action");
        // the gift store: flowers (pay type 2, at most limitNum a time), coin (0) and diamond (1) gifts
        on(r -> list(r, "list", filter("gifts", g -> true), Jobs::gift), "/tian/gift/getGiftStore.action",
                "/tian/gift/getRoomLiveGiftList.action");
        on(Jobs::addUgc, "/tian/ugc/addUgc.action");
        // The upload target is this server; each call takes the next counter value for the key,
        // e.g. nextId 40 gives work-40 and leaves 41. The log upload gets the same answer.
        on(r -> ok("type", 2, "host", StubServer.host() + "/", "uptoken", "local", "key", "work-" + StubServer.nextId++),
                "/tian/upload/getuploadtoken.action", "/tian/clientLog/uploadlog.action");
        // The bytes received so far for the GUID, 0 for one never seen.
        on(r -> obj("result", "1", "mvsize", UPLOADS.getOrDefault(s(r, "GUID", ""), 0)), "/tlcysnsFileServer/query.action");
        on(r -> {
            // Each chunk's _fileBytes is added to the GUID's total, and a chunk sent again is
            // added again. With totalLen 1000 and chunks of 700 then 300 the answers are result
            // "600" with mvsize 700, then result "1" with mvsize 1000.
            int got = UPLOADS.merge(s(r, "GUID", ""), i(r, "_fileBytes", 0), Integer::sum);
            // A missing totalLen counts as 0, so the first chunk then already completes the
            // upload.
            return obj("result", got >= i(r, "totalLen", 0) ? "1" : "600", "mvsize", got,
                    "url", media("audio/upload-" + s(r, "GUID", "") + ".wav"),
                    "file_url", media("audio/upload-" + s(r, "GUID", "") + ".wav")); // the log uploader reads file_url
        }, "/tlcysnsFileServer/upload2.action");
        // Songs from the play log, most recently played first and each once (see played()).
        on(r -> list(r, "list", playedSongs(), Routes::song), "/tian/ugc/getMyDownList.action");
        // ---- song sheets, dance albums, favourite songs ----
        on(r -> ok("tab", array(obj("contentMenuTypeId", 1, "contentMenuTypeName", "我的歌单"))),
                "/tian/content/getContentMenuClient.action");
        on(r -> { // the page of `length` sheets that holds row `start` (the app reloads from its count after a new sheet)
            // At least 1, so a missing or zero length cannot divide by zero below.
            int n = Math.max(1, i(r, "length", 1));
            // start is rounded down to its page: start 7 with length 5 gives 5. The copy leaves
            // the request itself unchanged.
            JsonObject q = put(r.deepCopy(), "start", i(r, "start", 0) / n * n);
            // tabs lists the sheets as list() gives them for the rounded request, while list holds
            // the page at the rounded start.
            return put(list(q, "tabs", new ArrayList<>(SHEETS.values()), Jobs::sheet), "list",
                    StubServer.json(StubServer.page(q, new ArrayList<>(SHEETS.values())), Jobs::sheet));
        }, "/tian/content/getMyContentMenus.action");
        // The sheet comes from contentMenuId, else id; entry ids are off, so each song's "id" is
        // its song id and the entry id sits under userSong.
        on(r -> songsOf(r, SHEETS.get(i(r, 0, "contentMenuId", "id")), false), "/tian/content/getMyContentMenuSongList.action");
        // New sheets follow create()'s rules: a trimmed name that is not empty and not already
        // used in SHEETS.
        on(r -> create(SHEETS, r), "/tian/content/createContentMenu.action");
        on(r -> rename(SHEETS.get(i(r, "id", 0)), r), "/tian/content/updateMenuName.action");
        // remove() gives null for an unknown id, which answers 5001.
        on(r -> SHEETS.remove(i(r, "id", 0)) == null ? error(5001, "歌单不存在") : ok(), "/tian/content/deleteContentMenu.action");
        // Song ids come from contentId or songId; addSongs() stops at the first unknown or
        // duplicate song and keeps those added before it.
        on(r -> addSongs(SHEETS.get(i(r, "contentMenuId", 0)), ids(r, "contentId", "songId")), "/tian/content/addMyContentMenuSong.action");
        // Removes by song id, unlike album and favourite entries, which are removed by entry id.
        on(r -> removeSong(SHEETS.get(i(r, "contentMenuId", 0)), i(r, "contentId", 0), "songId"),
                "/tian/content/deleteMyContentMenuSong.action");
        on(r -> { // newest first: the album page puts the first of the list before the albums it holds
            // A copy, so reversing it leaves ALBUMS in insertion order.
            List<JsonObject> albums = new ArrayList<>(ALBUMS.values());
            java.util.Collections.reverse(albums);
            return list(r, "list", albums, Jobs::sheet);
        }, "/tian/content/selectAlbumList.action",
                "/tian/cpcontent/getMyAlbum.action");
        // Album names need be unique only among albums; an album may share a sheet's name.
        on(r -> create(ALBUMS, r), "/tian/content/insertAlbum.action", "/tian/cpcontent/addUserAlbum.action");
        on(r -> rename(ALBUMS.get(i(r, "id", 0)), r), "/tian/content/updateAlbum.action", "/tian/cpcontent/updateUserAlbum.action");
        on(r -> ALBUMS.remove(i(r, "id", 0)) == null ? error(5001, "舞曲单不存在") : ok(), "/tian/content/deleteAlbum.action",
                "/tian/cpcontent/deleteUserAlbum.action");
        // Entry ids on: each song's "id" is its entry id, the value deleteAlbumSong takes.
        on(r -> songsOf(r, ALBUMS.get(i(r, 0, "id", "albumId")), true), "/tian/content/selectAlbumSongList.action",
                "/tian/cpcontent/getUserAlbumInfo.action");
        // Adds to the album named by albumId, else id, the songs given under songId or songIds.
        on(r -> addSongs(ALBUMS.get(i(r, 0, "albumId", "id")), ids(r, "songId", "songIds")), "/tian/content/insertAlbumSong.action",
                "/tian/cpcontent/addUserAlbumSong.action");
        // Saves an album's order through order(), which also adds songs not yet in it.
        on(r -> order(ALBUMS.get(i(r, 0, "albumId", "id")), ids(r, "songIds", "songId")), "/tian/content/batchInsertAlbumSong.action");
        on(r -> {
            // Albums are tried in insertion order; the first whose removal answers result 1 ends
            // the search, and no match in any album gives 5005.
            for (JsonObject a : ALBUMS.values()) {
                if (removeSong(a, i(r, "id", 0), "id").get("result").getAsInt() == 1) {
                    return ok();
                }
            }
            return error(5005, "歌曲不在舞曲单中");
        }, "/tian/content/deleteAlbumSong.action", "/tian/cpcontent/deleteUserAlbumSong.action");
        // Favourites answer like a sheet with id 0 and the name 我的收藏, built once here around
        // FAVOURITES.
        JsonObject favourites = obj("id", 0, "name", "我的收藏", "songs", FAVOURITES);
        // Entry ids off: each song's "id" is its song id, and the entry id sits under userSong.
        on(r -> songsOf(r, favourites, false), "/tian/content/selectUserSongList.action");
        // Single and batch adds share the handler, so one unknown or duplicate song stops a batch
        // after the songs before it were added.
        on(r -> addSongs(favourites, ids(r, "songId", "songIds")), "/tian/content/insertUserSong.action",
                "/tian/content/batchInsertUserSong.action");
        // Removes the entry by entry id.
        on(r -> removeSong(favourites, i(r, "id", 0), "id"), "/tian/content/deleteUserSong.action");
        // ---- personal pages ----
        on(r -> {
            // The user is read from userid, userId or id, and is 0 when none is given.
            int id = i(r, 0, "userid", "userId", "id");
            // An unknown id shows the device's own user, while status below is still worked out
            // for the requested id.
            JsonObject u = byId("users", id) != null ? byId("users", id) : deviceUser();
            // The member info is fixed: no user is a TV member here.
            return ok("user", put(user(u), "status", relation(Routes.me(r), id)),
                    "vipInfo", obj("tv_vip", 0, "tv_vip_endtime", "", "tv_vip_type", 0));
        }, "/tian/home/userBaseInfo.action");
        // The users that the given userid follows, read from StubServer.FOLLOWS; the signed-in
        // user stands in when userid is missing.
        on(r -> list(r, "list", found("users", StubServer.FOLLOWS.getOrDefault(i(r, Routes.me(r), "userid"), List.of())), Routes::user),
                "/tian/attention/getAttentionList.action");
        // Fans: every user whose follow list holds the given userid, else the signed-in user.
        on(r -> list(r, "list", filter("users", u -> StubServer.FOLLOWS.getOrDefault(i(u, "id", 0), List.of())
                .contains(i(r, Routes.me(r), "userid"))), Routes::user), "/tian/attention/getFansList.action");
        // Both paths always answer an empty list.
        on(r -> list(r, "list", new ArrayList<>(), x -> x), "/tian/gift/receivegiftnum.action",
                "/activity/md5/activities/usermvs/rank/byUser.action");
        on(r -> follow(r, true), "/tian/attention/addAttention.action");
        on(r -> follow(r, false), "/tian/attention/deleteAttention.action");
        // Only works of the device's own user can be deleted; for anyone else's work && stops
        // before remove(), and the answer is 4003, the same as a failed removal.
        on(r -> work(r, w -> i(w, "user", 0) == i(deviceUser(), "id", 0) && arr("works").remove(w) ? ok()
                : error(4003, "只能删除自己的作品")), "/tian/ugc/deleteUgc.action");
        // Every balance is 0 except the free flowers left, sent as awardFlowerNum; coin and
        // diamond are also repeated at the top level.
        on(r -> put(ok("model", obj("coin", 0, "buyFlowerNum", 0, "awardFlowerNum", flowersLeft(r), "diamond", 0, "diamondTicket", 0,
                "activityDiamondTicket", 0)), "coin", 0, "diamond", 0), "/tian/user/getAmount.action");
        on(r -> ok("info", obj("level", 0, "desc", "普通用户")), "/tian/vip/getUserVipInfo.action");
        // ---- member and pay ----
        on(r -> put(list(r, "list", filter("vipPackages", x -> true), p -> obj("id", i(p, "id", 0),
                "price", s(p, "price", "0"), "name", s(p, "name", ""), // whole yuan, as the pay dialogs read and show it
                "image", media("img/vip" + i(p, "id", 0) + ".png"), "content", s(p, "name", ""),
                "qrcode_image", StubServer.host() + "/pay/qr?vip=" + i(p, "id", 0), "deletemark", 0, "is_activity", 0, "vip_time", i(p, "days", 0))),
                "authContent", obj("EXPERIENCE_PAY_INFO", "扫码支付后开通会员")), "/tian/vip/vipStoreList.action");
        // Every activation code is refused.
        on(r -> error(6001, "激活码无效或已使用"), "/tian/vip/activationVip.action");
        on(r -> ok("downloadTimes", 0), "/tian/content/getMyDownloadTimes.action");
        // The payment list reads each package's price as a whole number for money, with payversion
        // 1 beside the list.
        on(r -> put(list(r, "list", filter("vipPackages", x -> true), p -> obj("id", i(p, "id", 0),
                "money", i(p, "price", 0), "coin", 0, "rewardNum", 0,
                "image", media("img/vip" + i(p, "id", 0) + ".png"), "reward", s(p, "name", ""))), "payversion", 1),
                "/tian/pay/getPaymentListNew.action", "/tian/pay/getPaymentList.action");
        // Every scan-to-pay path makes an unpaid order through scanCode().
        on(Jobs::scanCode, "/tian/pay/requestScanCode.action", "/tian/pay/aliPayRequestScanCode.action",
                "/tian/pay/weiXinRequestScanCode.action", "/tian/pay/aliPayDiscrepancyScanCode.action",
                "/tian/pay/createWexinQRPayChaEForDiamond.action", "/tian/pay/orderVip.action");
        // what a phone does when it scans a pay QR code: the order, for its package (else its amount), unpaid as every order here
        on(r -> {
            // The order id comes from the order parameter; an unknown or missing one answers 6003.
            JsonObject order = ORDERS.get(s(r, "order", ""));
            JsonObject p = order == null ? null : byId("vipPackages", i(order, "paymentId", 0));
            // The package is the order's paymentId; the price is the package's, else the order's
            // total_fee, else "0".
            return order == null ? error(6003, "订单不存在") : ok("order_id", s(r, "order", ""), "id", i(p, "id", 0),
                    "name", s(p, "name", ""), "price", s(p, "price", s(order, "total_fee", "0")), "status", 0, "text", "未支付");
        }, "/pay/qr");
        // One unpaid status, shared by both pay providers.
        JsonObject unpaid = obj("result", 0, "text", "未支付");
        // Order status is unpaid whatever order is asked, so a pay flow here never completes.
        on(r -> ok("type", i(r, "type", 0), "diamond", 0, "coin", 0, "total_fee", "0", "alipay", unpaid, "weixinpay", unpaid),
                "/tian/pay/requestStatusCode.action", "/tian/pay/aliPayStatesScanCode.action",
                "/tian/pay/weiXinPayStatesScanCode.action", "/tian/pay/getOrderStatus.action");
        // The share link is built from type and objId, e.g. type 1 and objId 7 give
        // host/share/1/7.
        on(r -> ok("url", StubServer.host() + "/share/" + i(r, "type", 0) + "/" + i(r, "objId", 0), "describe", "扫码分享", "expireSeconds", 300),
                "/tian/user/getSNSQRcode.action");
        // ---- videos: dance, fitness, children, courses ----
        // the tabs of a play history: records of callType 2 are songs, the others videos of that showType
        on(r -> list(r, "list", filter("playRecordTypes", t -> i(t, "parent", 0) == i(r, "parentId", 0)), t -> obj("id", i(t, "id", 0),
                "name", s(t, "name", ""), "callType", i(t, "callType", 0), "showType", i(t, "showType", 0))),
                "/tian/vedio/getVedioPlayTypes.action");
        // The category pages, the square-dance list and the children's home all go through
        // videoCategory().
        on(Jobs::videoCategory, "/tian/vedio/getVedioCategory.action",
                "/tian/vedio/getHottestSquareDances.action", "/tian/vedio/childrenkingdomhome.action");
        // Matches the keyword against a video's name or its teacher, with an empty pinyin form.
        on(r -> list(r, "list", filter("videos", v -> matches(keyword(r), s(v, "name", ""), "")
                || matches(keyword(r), s(v, "teacher", ""), "")), Jobs::video), "/tian/vedio/searchVedios.action");
        // a spoken search shows the answer's message where nothing is found
        on(r -> {
            // Reuses the registered text-search handler, so voice and typed searches find the same
            // videos; only an empty answer gets the message.
            JsonObject found = ROUTES.get("/tian/vedio/searchVedios.action").apply(r);
            return found.getAsJsonArray("list").size() > 0 ? found : put(found, "message", "没有找到“" + keyword(r) + "”的舞蹈视频");
        }, "/tian/vedio/voiceSearchVedio.action");
        // Answers 7102 for an unknown video (id or vedioId); the content provider's name shown is
        // the video's teacher.
        on(r -> byId("videos", i(r, 0, "id", "vedioId")) == null ? error(7102, "视频不存在")
                : put(Routes.playUrl(media("video/" + i(r, 0, "id", "vedioId") + ".wav"), media("img/video" + i(r, 0, "id", "vedioId") + ".png")),
                        "cp", obj("id", 1, "name", s(byId("videos", i(r, 0, "id", "vedioId")), "teacher", ""), "logo", media("img/cp.png"))),
                "/tian/vedio/getVedioPlayUrl.action", "/tian/vedio/getVedioPlayUrlNew.action");
        // Videos in the order of played(): most recently played first, each once.
        on(r -> list(r, "list", found("videos", played()), Jobs::video), "/tian/vedio/getVedioPlayLog.action");
        // Counts every play log record, repeats included, unlike the list above.
        on(r -> ok("count", StubServer.PLAY_LOGS.size()), "/tian/vedio/getVedioPlayCount.action");
        // ---- shop ----
        on(r -> list(r, "list", filter("productTypes", x -> true), t -> obj("id", i(t, "id", 0), "name", s(t, "name", ""),
                "sourceId", i(t, "id", 0), "rank", i(t, "id", 0), "platformId", 0)), "/tian/tvStore/getTvStoreTypes.action");
        // Products of the sourceId (else type) given; 0 or none lists every product. The device
        // list shares this answer.
        on(r -> list(r, "list", filter("products", p -> i(r, 0, "sourceId", "type") == 0 || i(p, "type", 0) == i(r, 0, "sourceId", "type")),
                Jobs::product), "/tian/tvStore/getTvStoreList.action", "/tian/gift/getDevicesList.action");
        // Product details by id, 7001 when the id is unknown.
        on(r -> byId("products", i(r, "id", 0)) == null ? error(7001, "商品不存在") : ok("info", product(byId("products", i(r, "id", 0)))),
                "/tian/tvStore/getTvStoreInfo.action", "/tian/gift/getDevicesinfo.action");
        // the product page's QR code: an order for the product that, as every order here, stays unpaid
        on(r -> byId("products", i(r, "id", 0)) == null ? error(7001, "商品不存在") : ok("order_id", "ORD" + StubServer.nextId++,
                "id", i(r, "id", 0), "name", s(byId("products", i(r, "id", 0)), "name", ""),
                "price", s(byId("products", i(r, "id", 0)), "price", "0"), "status", 0, "text", "未支付"), "/shop/buy");
        // ---- contests ----
        on(r -> list(r, "data", filter("contests", c -> (s(r, "status", "").isEmpty()
                || java.util.Arrays.asList(s(r, "status", "").split(",")).contains(status(c)))
                && s(r, "source", s(c, "source", "OFFICIAL")).equals(s(c, "source", "OFFICIAL"))), // official ones unless marked
                Jobs::contest), "/activity/md5/activities/list", "/tian/activity/getActivityList.action");
        // A contest's page with two fixed rank tabs (VOTE and NEW) and the device's own user.
        on(r -> contest(r, c -> ok("data", put(contest(c), "topTypes", array("VOTE", "NEW")), "user", user(deviceUser()),
                "topInfoModels", array(obj("id", 1, "activityId", i(c, "id", 0), "name", "投票榜", "activityTopType", "VOTE"),
                        obj("id", 2, "activityId", i(c, "id", 0), "name", "最新作品", "activityTopType", "NEW")))),
                "/activity/md5/activities");
        // The songs the contest sets, looked up in the songs table; an unknown contest answers
        // 8001 through contest().
        on(r -> contest(r, c -> list(r, "list", found("songs", c.getAsJsonArray("songs")), Routes::song)),
                "/tian/activity/getRuleSongs.action");
        // a contest's works; with ugcIds (the join screen's choice) the user enters works
        on(r -> contest(r, c -> r.has("ugcIds") ? join(r, c) : list(r, "data", found("works", c.getAsJsonArray("works")), Jobs::work)),
                "/activity/md5/activities/usermvs", "/activity/md5/votes/target/list", "/tian/activity/activityMvList.action");
        // the join screen: the user's own works, newest first, of the contest's songs unless it is open to any song
        on(r -> {
            // Works of userId whose song is in limitSongIds, or of any song when limitType is OPEN
            // or missing.
            List<JsonObject> mine = filter("works", w -> i(w, "user", 0) == i(r, "userId", 0)
                    && (s(r, "limitType", "OPEN").equals("OPEN") || ids(r, "limitSongIds").contains(i(w, "song", 0))));
            // Sorted by the date string, descending.
            mine.sort(java.util.Comparator.comparing((JsonObject w) -> s(w, "date", "")).reversed());
            return list(r, "data", mine, Jobs::work);
        }, "/activity/md5/usermvs");
        // Every comment in the catalogue, whichever contest is asked.
        on(r -> list(r, "list", filter("comments", x -> true), Jobs::comment), "/tian/comment/getActivityCommentList.action");
        // ---- listen: the karaoke catalogue heard as music ----
        on(r -> {
            // The listen categories are the catalogue categories with parent 102; their ids are
            // sent as strings.
            List<JsonObject> cats = filter("categories", c -> i(c, "parent", 0) == 102);
            return ok("data", array(obj("subCate", StubServer.json(cats, c -> obj("id", s(c, "id", ""), "categoryName", s(c, "name", ""))),
                    "subMenu", StubServer.json(cats, c -> obj("id", s(c, "id", ""), "name", s(c, "name", ""))))));
        }, "/tian/listen/geDan/categoryList.action", "/tian/listen/radio/radioList.action");
        // Category, radio and album lists all answer the same parent-102 categories.
        on(r -> listenData(list(r, "list", filter("categories", c -> i(c, "parent", 0) == 102), Jobs::listenItem)),
                "/tian/listen/geDan/getTrackListByCatgory.action", "/tian/listen/radio/radioListByCatgory.action",
                "/tian/listen/album/list.action");
        // The ranks, of works and of songs alike, as listen items.
        on(r -> listenData(list(r, "list", filter("ranks", x -> true), Jobs::listenItem)), "/tian/listen/top/list.action");
        // The songs of one listen list (see listenSongs()), each with its id as a string and an
        // image named by song id.
        on(r -> listenData(list(r, "list", listenSongs(r), s -> put(song(s), "id", s(s, "id", ""),
                "image", media("img/song" + i(s, "id", 0) + ".png"), "isAudioOriginalPlayCopyright", 1))),
                "/tian/listen/geDan/songList.action", "/tian/listen/radio/songList.action", "/tian/listen/top/songList.action",
                "/tian/listen/album/songList.action", "/tian/listen/artist/songList.action", "/tian/listen/searchsong.action");
        // Merged search: matching songs paged by the request, and singers whose name or pinyin
        // matches, unpaged.
        on(r -> ok("data", array(obj("menuName", "歌曲", "type", 1, "categoryType", 1,
                        "list", StubServer.json(StubServer.page(r, Routes.searchSongList(keyword(r))), Routes::song)),
                obj("menuName", "歌手", "type", 2, "categoryType", 2, "list", StubServer.json(filter("singers",
                        x -> matches(keyword(r), s(x, "name", ""), s(x, "py", ""))), Routes::singer)))), "/tian/listen/merge.action");
        // Links for a song id: original audio, lyric and image; 3002 when the song is unknown.
        on(r -> byId("songs", i(r, "id", 0)) == null ? error(3002, "歌曲不存在") : ok("data", obj("url", media("origin/" + i(r, "id", 0) + ".wav"),
                "lyric", media("lrc/" + i(r, "id", 0) + ".lrc"), "image", media("img/song" + i(r, "id", 0) + ".png"))),
                "/tian/listen/trackLink.action");
        // ---- sign-in: phone code, QR scan, partner bindings ----
        on(Jobs::sendCode, "/tian/user/phoneVerifyCode.action");
        on(Jobs::phoneLogin, "/tian/user/verifyPhoneLogin.action");
        // Checks the code sent to the phone; binding a phone uses the same check.
        on(r -> code(r) ? ok() : error(2002, "验证码错误"), "/tian/user/checkVerifyPhoneNum.action", "/tian/user/bindPhoneNum.action");
        on(r -> {
            // Login QR codes take the next counter value, e.g. QR41; the empty token marks a code
            // not yet scanned.
            String code = "QR" + StubServer.nextId++;
            StubServer.QR_CODES.put(code, "");
            return ok("code", code, "url", StubServer.host() + "/qr/scan?code=" + code, "expireSeconds", 300);
        }, "/tian/user/getLoginAuthorizeQRcode.action");
        on(r -> { // 1 waiting for a scan, 2 scanned (with the token), 3 unknown or expired
            String token = StubServer.QR_CODES.get(s(r, "code", ""));
            return token == null ? ok("status", 3) : token.isEmpty() ? ok("status", 1) : ok("status", 2, "token", token);
        }, "/tian/user/getLoginAuthorizeQRcodeStatus.action");
        on(r -> { // what a phone does when it scans the TV's QR code: signs the device user in
            // Only codes this server gave out can be scanned; any other answers 2004.
            if (!StubServer.QR_CODES.containsKey(s(r, "code", ""))) {
                return error(2004, "二维码已过期");
            }
            // Any scan signs in the device's own user: for user 5 the token is tk-5-qr.
            StubServer.QR_CODES.put(s(r, "code", ""), "tk-" + i(deviceUser(), "id", 0) + "-qr");
            return ok();
        }, "/qr/scan", "/qr/wx");
        on(r -> { // the WeChat tab's code, signed in the same way
            // WeChat codes live in QR_CODES beside the login codes, prefixed WX, and are scanned
            // through /qr/wx.
            String code = "WX" + StubServer.nextId++;
            StubServer.QR_CODES.put(code, "");
            return ok("url", StubServer.host() + "/qr/wx?code=" + code);
        }, "/tian/user/getWeiXinQRcode.action", "/tian/user/weixinPublicScanCodeUrl.action");
        on(r -> { // the TV sends the code's link: 0 waiting for a scan, 2 scanned (with the token), 1 unknown or expired
            // The regex drops everything up to the last code= parameter, so a full link and a bare
            // code both work: host/qr/wx?code=WX42 becomes WX42, and WX42 stays as it is.
            String token = StubServer.QR_CODES.get(s(r, "code", "").replaceAll(".*[?&]code=", ""));
            return token == null ? ok("status", 1, "text", "二维码已过期") : token.isEmpty() ? ok("status", 0) : ok("status", 2, "token", token);
        }, "/tian/user/getWeiXinQRcodeStatus.action");
        // No partner binding is ever reported.
        on(r -> ok("status", 0), "/tian/user/getManufacturersBindingStatus.action");
        // The binding token is bind- followed by the device id.
        on(r -> ok("token", "bind-" + deviceId(r)), "/tian/user/getBindingTVToken.action");
        // ---- phone assistant IM, help, app link ----
        on(r -> ok("data", obj("token", "im-" + deviceId(r))), "/tian/tele/getToken.action");
        // 1 once a phone has scanned this TV's assistant QR code, else 0 with the seconds to wait before asking again
        on(r -> ok("data", obj("status", PAIRED_CHATS.contains("chat-" + deviceId(r)) ? 1 : 0, "second", 3)),
                "/tian/tele/isLongChain.action");
        on(r -> { // what a phone does when it scans the TV's assistant QR code: joins that chat
            // Keeps the chat id the scanned link carries (chat- plus the TV's device id, as
            // getChartId builds it); isLongChain then answers 1 for that device.
            PAIRED_CHATS.add(s(r, "chat", ""));
            return ok();
        }, "/assistant");
        // The chat id and its scan link both derive from the device id, so a device always gets
        // the same chat.
        on(r -> ok("data", obj("chatId", "chat-" + deviceId(r), "url", StubServer.host() + "/assistant?chat=chat-" + deviceId(r))),
                "/tian/tele/getChartId.action");
        on(r -> ok("info", obj("content", "服务条款：本服务仅供本地测试使用。")), "/tian/help/getServiceTerms.action");
        on(r -> ok("data", obj("url", StubServer.host() + "/qr/app")), "/tian/user/getDownloadLink.action");
    }

    /** Applies the answer to the work the request names, or answers "no such work". */
    static JsonObject work(JsonObject r, java.util.function.Function<JsonObject, JsonObject> answer) {
        // The work id is read from id, mvId, ugcId or objId, 0 when none is given; an unknown id
        // answers 4004 without calling answer.
        JsonObject w = byId("works", i(r, 0, "id", "mvId", "ugcId", "objId"));
        return w == null ? error(4004, "作品不存在") : answer.apply(w);
    }

    static JsonObject contest(JsonObject r, java.util.function.Function<JsonObject, JsonObject> answer) {
        // The contest comes from activityId or id; an unknown one answers 8001 without calling
        // answer.
        JsonObject c = byId("contests", i(r, 0, "activityId", "id"));
        return c == null ? error(8001, "活动不存在") : answer.apply(c);
    }

    static int contribution(JsonObject w) {
        // Each gift weighs ten flowers: 3 flowers and 2 gifts give 23.
        return i(w, "flower", 0) + 10 * i(w, "gift", 0);
    }

    // ---- works and ranks ----

    static JsonObject work(JsonObject w) {
        // A work's name is its song's, empty when the song is not in the catalogue; one image URL
        // is sent under three names.
        int id = i(w, "id", 0);
        JsonObject s = byId("songs", i(w, "song", 0));
        String image = media("img/work" + id + ".png");
        // duration is sent as a string; commentNum scans the whole comment table on each call.
        return obj("id", id, "name", s == null ? "" : s(s, "name", ""), "image", image, "imageUrl", image, "coverUrl", image,
                "user", user(byId("users", i(w, "user", 0))), "userId", i(w, "user", 0), "song", obj("id", i(w, "song", 0)),
                "date", s(w, "date", ""), "createTime", s(w, "date", ""), "duration", String.valueOf(s == null ? 0 : i(s, "duration", 0)),
                "playNum", i(w, "play", 0), "flowerNum", i(w, "flower", 0), "giftNum", i(w, "gift", 0), "contribution", contribution(w),
                "commentNum", filter("comments", c -> i(c, "work", 0) == id).size(), "shareurl", StubServer.host() + "/share/ugc/" + id,
                "playUrl", media("audio/work" + id + ".wav"), "istop", 0, "type", "1", "up_type", 1);
    }

    static JsonObject comment(JsonObject c) {
        // Reply counts are always 0 and status 1.
        return obj("id", i(c, "id", 0), "content", s(c, "content", ""), "time", s(c, "time", ""), "replyNum", 0,
                "replyNumber", 0, "contentType", 0, "status", 1, "user", user(byId("users", i(c, "user", 0))));
    }

    static boolean works(JsonObject rank) {
        // Only an of field equal to "works" counts; rank() marks every other rank as type 1.
        return s(rank, "of", "").equals("works");
    }

    static JsonObject rank(JsonObject k) {
        // type 0 for a work rank, 1 otherwise; topType is sent under both spellings.
        return obj("id", i(k, "id", 0), "name", s(k, "name", ""), "type", works(k) ? 0 : 1, "topType", i(k, "topType", 0),
                "toptype", i(k, "topType", 0), "image", media("img/rank" + i(k, "id", 0) + ".png"));
    }

    /** A rank's entries: its table ("works" or "songs") ordered by its field, highest first. */
    static List<JsonObject> rankItems(JsonObject k) {
        // The table defaults to works and the sort field to play; a row without the field sorts as
        // 0.
        List<JsonObject> items = filter(s(k, "of", "works"), x -> true);
        // Sorting by the negated value gives highest first: plays 5, 12, 0 come out 12, 5, 0.
        // List.sort is stable, so equal values keep their table order.
        items.sort(java.util.Comparator.comparingInt((JsonObject x) -> -i(x, s(k, "by", "play"), 0)));
        return items;
    }

    /** The rank home: each work rank with its first `size` entries. */
    static JsonObject topListInfo(JsonObject r) {
        JsonArray a = new JsonArray();
        for (JsonObject k : filter("ranks", Jobs::works)) {
            List<JsonObject> items = rankItems(k);
            // size defaults to 3; 0 or less takes every entry, and a rank shorter than size is
            // shown whole: size 3 with 2 works gives 2.
            int size = i(r, "size", 3) <= 0 ? items.size() : Math.min(i(r, "size", 3), items.size());
            a.add(put(rank(k), "child", "", "list", StubServer.json(items.subList(0, size), Jobs::work)));
        }
        return ok("list", a);
    }

    /** One rank's entries (works, or the songs of a song rank), paged. */
    static JsonObject topInfo(JsonObject r) {
        // The rank is first looked up by id, top or topId (default 1); a rank of the requested
        // topType then replaces it, the last match winning. topType defaults to -1, so without it
        // only a rank whose topType is -1 could replace the looked-up one.
        JsonObject k = byId("ranks", i(r, 1, "id", "top", "topId"));
        for (JsonObject x : filter("ranks", y -> i(y, "topType", 0) == i(r, -1, "topType", "toptype"))) {
            k = x;
        }
        // Work ranks list works and song ranks list songs, with the rank's name as tag.
        return k == null ? error(9001, "榜单不存在")
                : put(list(r, "list", rankItems(k), works(k) ? Jobs::work : Routes::song), "tag", s(k, "name", ""));
    }

    /** Upload pre-check: 1 lets a new work upload; 0 with the work when the user's work of that song and time exists. */
    static JsonObject checkUgc(JsonObject r) {
        // A work of the same author, song and clientDate counts as already uploaded and comes back
        // with 4005; without one, ok lets the upload go on.
        for (JsonObject w : filter("works", x -> i(x, "user", 0) == author(r)
                && i(x, "song", 0) == i(r, "songId", 0) && s(x, "date", "").equals(s(r, "clientDate", "")))) {
            return put(error(4005, "作品已上传"), "ugc", work(w));
        }
        return ok();
    }

    /** Who uploads: the signed-in user, else the device's own user. */
    static int author(JsonObject r) {
        // Routes.me gives 0 when signed out, so uploads then go to the device's own user.
        return Routes.me(r) != 0 ? Routes.me(r) : i(deviceUser(), "id", 0);
    }

    static JsonObject addUgc(JsonObject r) {
        // Only works of a catalogue song can be added; 3002 otherwise.
        if (byId("songs", i(r, "songId", 0)) == null) {
            return error(3002, "歌曲不存在");
        }
        // The id comes from StubServer.nextId, the counter also used for sheets, entries, orders
        // and QR codes.
        int id = StubServer.nextId++;
        // New works start without play, flower or gift fields, which read as 0.
        arr("works").add(obj("id", id, "song", i(r, "songId", 0), "user", author(r), "date", s(r, "", "clientDate")));
        return ok("ugc", obj("id", id, "shareurl", StubServer.host() + "/share/ugc/" + id));
    }

    static List<Integer> played() {
        // Each record moves its id to the front, so an id appears once, at the place of its last
        // record: a log of 3, 5, 3 gives [3, 5].
        List<Integer> out = new ArrayList<>();
        for (JsonObject log : StubServer.PLAY_LOGS) {
            // Integer.valueOf makes remove() take the value, not the element at that index.
            out.remove(Integer.valueOf(i(log, "id", 0)));
            out.add(0, i(log, "id", 0));
        }
        return out;
    }

    static List<JsonObject> playedSongs() {
        return found("songs", played());
    }

    // ---- song sheets, dance albums, favourites: {id, name, songs[{id: entry, songId}]} ----

    static JsonObject sheet(JsonObject sh) {
        int id = i(sh, "id", 0);
        // childCount is the number of entries; every sheet is shown as made by the device's own
        // user.
        return obj("id", id, "name", s(sh, "name", ""), "childCount", sh.getAsJsonArray("songs").size(),
                "image", media("img/sheet" + id + ".png"), "isSystemCreated", 0, "contentMenuTypeId", 1,
                "userId", i(deviceUser(), "id", 0));
    }

    static JsonObject create(Map<Integer, JsonObject> into, JsonObject r) {
        // Names are trimmed first, so " a " and "a" clash.
        String name = s(r, "name", "").trim();
        // An empty name and a name already in that map both answer 5002, with different messages.
        if (name.isEmpty() || into.values().stream().anyMatch(x -> s(x, "name", "").equals(name))) {
            return error(5002, name.isEmpty() ? "名称不能为空" : "名称已存在");
        }
        int id = StubServer.nextId++;
        into.put(id, obj("id", id, "name", name, "songs", new JsonArray()));
        // The id is also sent as albumId for the album screens.
        return ok("id", id, "albumId", id, "name", name, "count", 0, "list", new JsonArray(), "text", "创建成功");
    }

    static JsonObject rename(JsonObject sh, JsonObject r) {
        if (sh == null) {
            return error(5001, "歌单不存在");
        }
        // A request without a name keeps the old one.
        sh.addProperty("name", s(r, "name", s(sh, "name", "")));
        return ok();
    }

    /** The songs of a list with their entry id (userSong.id; also "id" where entries are removed by it). */
    static JsonObject songsOf(JsonObject r, JsonObject sh, boolean entryIds) {
        if (sh == null) {
            return error(5001, "歌单不存在");
        }
        List<JsonObject> entries = new ArrayList<>();
        // The entries are copied into a list so that list() can page and map them.
        sh.getAsJsonArray("songs").forEach(e -> entries.add(e.getAsJsonObject()));
        JsonObject o = list(r, "list", entries, e -> {
            JsonObject s = byId("songs", i(e, "songId", 0));
            // An entry whose song is no longer in the catalogue shows as an object with only its
            // ids set.
            JsonObject x = s == null ? new JsonObject() : song(s);
            // With entryIds, "id" is the entry id (which album removal takes); otherwise the song
            // id. The entry id is always under userSong.id.
            return put(x, "id", entryIds ? i(e, "id", 0) : i(e, "songId", 0), "songId", i(e, "songId", 0),
                    "userSong", obj("id", i(e, "id", 0)), "singer", s(x, "singerName", ""));
        });
        // The list's own fields sit beside the songs; childCount counts all entries, not only
        // those on the page.
        return put(o, "name", s(sh, "name", ""), "albumId", i(sh, "id", 0), "image", media("img/sheet" + i(sh, "id", 0) + ".png"),
                "childCount", sh.getAsJsonArray("songs").size());
    }

    static JsonObject addSongs(JsonObject sh, List<Integer> songIds) {
        if (sh == null) {
            return error(5001, "歌单不存在");
        }
        // entry ends as the id of the last entry added, or 0 when songIds is empty.
        int entry = 0;
        // Songs are checked one by one, so an unknown song stops the call after the earlier ones
        // were added: [1, 9, 2] with 9 unknown adds 1 only.
        for (int songId : songIds) {
            if (byId("songs", songId) == null) {
                return error(3002, "歌曲不存在");
            }
            // A song already in the list, including one added earlier in this call (a repeated
            // id), answers 5004.
            for (JsonElement e : sh.getAsJsonArray("songs")) {
                if (i(e.getAsJsonObject(), "songId", 0) == songId) {
                    return error(5004, "歌曲已在列表中");
                }
            }
            entry = StubServer.nextId++;
            sh.getAsJsonArray("songs").add(obj("id", entry, "songId", songId));
        }
        return ok("id", entry, "text", "添加成功");
    }

    /** The album edit page saves its order so: the songs given come first in that order (new ones added), the rest after. */
    static JsonObject order(JsonObject sh, List<Integer> songIds) {
        if (sh == null) {
            return error(5001, "歌单不存在");
        }
        JsonArray sorted = new JsonArray();
        for (int songId : songIds) {
            // The song's existing entry is kept with its entry id; the last matching entry wins.
            JsonObject entry = null;
            for (JsonElement e : sh.getAsJsonArray("songs")) {
                entry = i(e.getAsJsonObject(), "songId", 0) == songId ? e.getAsJsonObject() : entry;
            }
            // An unknown song ends the call before the songs array is replaced, so nothing is
            // reordered.
            if (byId("songs", songId) == null) {
                return error(3002, "歌曲不存在");
            }
            // Songs not yet in the list get a new entry from nextId.
            sorted.add(entry != null ? entry : obj("id", StubServer.nextId++, "songId", songId));
        }
        // Entries not named keep their order after the named ones: [a, b, c] ordered by [c] gives
        // [c, a, b].
        sh.getAsJsonArray("songs").forEach(e -> {
            if (!sorted.contains(e)) {
                sorted.add(e);
            }
        });
        // The songs array is replaced whole, only after every song has checked out.
        sh.add("songs", sorted);
        return ok();
    }

    /** Removes the entry whose `key` ("id": entry id, "songId": song id) equals value. */
    static JsonObject removeSong(JsonObject sh, int value, String key) {
        if (sh == null) {
            return error(5001, "歌单不存在");
        }
        JsonArray songs = sh.getAsJsonArray("songs");
        // Only the first matching entry is removed.
        for (int k = 0; k < songs.size(); k++) {
            if (i(songs.get(k).getAsJsonObject(), key, 0) == value) {
                songs.remove(k);
                return ok();
            }
        }
        return error(5005, "歌曲不在列表中");
    }

    // ---- person, pay ----

    static JsonObject follow(JsonObject r, boolean add) {
        // The other user comes from otherid; an id not in the users table answers 4005.
        int target = i(r, 0, "otherid");
        if (byId("users", target) == null) {
            return error(4005, "用户不存在");
        }
        // The signed-in user's follow list is made on first use.
        List<Integer> mine = StubServer.FOLLOWS.computeIfAbsent(Routes.me(r), k -> new ArrayList<>());
        // Removing before adding keeps each user at most once and moves a re-followed user to the
        // end; unfollowing someone not followed still answers ok.
        mine.remove(Integer.valueOf(target));
        if (add) {
            mine.add(target);
        }
        return put(ok(), "text", add ? "关注成功" : "已取消关注");
    }

    /** The free flowers the catalogue grants a signed-in user, less those sent (none when signed out). */
    static int flowersLeft(JsonObject r) {
        // The catalogue's freeFlowers less this user's sent flowers, never below 0: 10 free and 4
        // sent leave 6.
        return Routes.me(r) == 0 ? 0 : Math.max(0, StubServer.data.get("freeFlowers").getAsInt() - FLOWERS_SENT.getOrDefault(Routes.me(r), 0));
    }

    static JsonObject gift(JsonObject g) {
        return obj("id", i(g, "id", 0), "name", s(g, "name", ""), "image", media("img/gift" + i(g, "id", 0) + ".png"),
                "price", i(g, "price", 0), "payType", i(g, "payType", 0), "limitNum", i(g, "limitNum", 0), "playType", 0);
    }

    /** How the signed-in user stands to a user: 1 self, 2 follows them, 4 is followed by them, 6 both, 0 none. */
    static int relation(int me, int other) {
        // Self is checked first, so 1 never combines with the follow values.
        if (me == other) {
            return 1;
        }
        // 2 when me follows other, plus 4 when other follows me, so following both ways gives 6.
        return (StubServer.FOLLOWS.getOrDefault(me, List.of()).contains(other) ? 2 : 0)
                + (StubServer.FOLLOWS.getOrDefault(other, List.of()).contains(me) ? 4 : 0);
    }

    /** A pay order whose QR page is named here; nobody ever pays it. */
    static JsonObject scanCode(JsonObject r) {
        // The order id takes the next counter value, e.g. ORD43, and the whole request is kept,
        // from which /pay/qr later reads paymentId and total_fee.
        String order = "ORD" + StubServer.nextId++;
        ORDERS.put(order, r);
        String url = StubServer.host() + "/pay/qr?order=" + order;
        // Both providers get the same order id and page, told apart only by the by parameter.
        return ok("order_id", order, "url", url, "info", obj("order_id", order, "url", url, "ali_order_id", order,
                "ali_url", url + "&by=ali", "weiXin_order_id", order, "weiXin_url", url + "&by=wx"));
    }

    // ---- videos, shop, contests ----

    static JsonObject video(JsonObject v) {
        int id = i(v, "id", 0);
        // Duration is fixed at 120; fee is sent as both onlineFee and price, and playType defaults
        // to 2.
        return obj("id", id, "vedioId", id, "name", s(v, "name", ""), "coverUrl", media("img/video" + id + ".png"),
                "vedioCategoryId", i(v, "cat", 0), "danceTeacher", s(v, "teacher", ""), "choreographyTeacher", s(v, "teacher", ""),
                "onlineFee", i(v, "fee", 0), "price", i(v, "fee", 0), "playType", i(v, "playType", 2), "duration", 120, "totalTime", 120,
                "nameLength", s(v, "name", "").length(), "pinyin", "", "pindex", "");
    }

    /**
     * A video category: its type tabs (typeList) and its items. With a type the videos of that type
     * are listed; a category without own videos lists its sub-categories (childType 1), else its
     * videos (childType 2). The video list screens ask without a page length: they get every video
     * under the category. The category is the id, else the showType.
     */
    static JsonObject videoCategory(JsonObject r) {
        // With none of id, parentId, vedioCategoryId or showType given, the id is -3.
        int id = i(r, -3, "id", "parentId", "vedioCategoryId", "showType");
        // The whole tree is searched, so sub-category ids are found too.
        JsonObject cat = videoCat(arr("videoCategories"), id);
        if (cat == null) {
            return error(7101, "视频分类不存在");
        }
        JsonArray children = cat.has("children") ? cat.getAsJsonArray("children") : new JsonArray();
        JsonArray types = new JsonArray();
        children.forEach(e -> types.add(videoCatModel(e.getAsJsonObject())));
        // A typeId of 0, or none, means no type tab is chosen.
        int type = i(r, 0, "typeId");
        JsonObject typeCat = videoCat(children, type);
        // all: no type and a page length of exactly 0, as the list screens ask.
        boolean all = type == 0 && i(r, "length", -1) == 0;
        JsonObject under = all ? cat : typeCat; // the videos anywhere below it
        // Without a type, and not all, only videos directly in this category count; otherwise
        // videos anywhere below under, which is null for an unknown typeId and then matches none.
        // E.g. category 10 with child 11: no type and length 5 lists videos of cat 10; typeId 11
        // lists those under 11.
        List<JsonObject> videos = filter("videos", v -> type == 0 && !all ? i(v, "cat", 0) == id
                : under != null && videoCat(array(under), i(v, "cat", 0)) != null);
        JsonObject o;
        // Sub-categories are listed only when no type is chosen, no video sits directly in the
        // category and it has children.
        if (type == 0 && videos.isEmpty() && children.size() > 0) {
            List<JsonObject> subs = new ArrayList<>();
            children.forEach(e -> subs.add(e.getAsJsonObject()));
            o = put(list(r, "list", subs, Jobs::videoCatModel), "childType", 1);
        } else {
            o = put(list(r, "list", videos, Jobs::video), "childType", 2);
        }
        // The type tabs and the category itself go with either kind of list.
        return put(o, "typeList", types, "category", put(videoCatModel(cat), "coverUrl", media("img/vcat" + id + ".png")));
    }

    /** The category of that id in a category tree, or null. */
    static JsonObject videoCat(JsonArray tree, int id) {
        // Depth first: each node is checked before its children, and the first match is returned.
        for (JsonElement e : tree) {
            JsonObject c = e.getAsJsonObject();
            JsonObject found = i(c, "id", 0) == id ? c : c.has("children") ? videoCat(c.getAsJsonArray("children"), id) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static JsonObject videoCatModel(JsonObject c) {
        int id = i(c, "id", 0);
        // Every category has contentType 2 and onlineFee 0; the same image goes under coverUrl and
        // imageUrl.
        return obj("id", id, "name", s(c, "name", ""), "categoryName", s(c, "name", ""), "coverUrl", media("img/vcat" + id + ".png"),
                "imageUrl", media("img/vcat" + id + ".png"), "bgUrl", media("img/vcatbg" + id + ".png"), "description", s(c, "name", ""),
                "contentType", 2, "onlineFee", 0);
    }

    static JsonObject product(JsonObject p) {
        int id = i(p, "id", 0);
        String image = media("img/product" + id + ".png");
        // createTime is fixed; right.price is the string price rounded to a whole number ("9.5"
        // gives 10) while subTitle shows it as written. A price that is not a number makes
        // parseDouble throw NumberFormatException.
        return obj("id", id, "url", image, "createTime", "2026-12-01 10:00:00", "platform", 0, "type", i(p, "type", 0),
                "voicePictureUrl", image, "left", array(obj("type", 0, "url", image)),
                "right", obj("type", 1, "price", Math.round(Double.parseDouble(s(p, "price", "0"))), "title", s(p, "name", ""),
                        "subTitle", s(p, "desc", "") + "\n价格：" + s(p, "price", "") + "元", "qrcodeTips", "扫码购买",
                        "qrcodeUrl", StubServer.host() + "/shop/buy?id=" + id, "okButtonTips", "知道了"));
    }

    /** Enters the user's works in a contest, each once; a contest with set songs takes works of those songs only. */
    static JsonObject join(JsonObject r, JsonObject c) {
        // The ids are checked in turn; the first work not found or not owned by userId stops the
        // call and keeps works entered before it.
        for (int id : ids(r, "ugcIds")) {
            JsonObject w = byId("works", id);
            if (w == null || i(w, "user", 0) != i(r, "userId", 0)) {
                return error(4004, "作品不存在");
            }
            // An empty songs list means any song may be used.
            if (c.getAsJsonArray("songs").size() > 0 && !StubServer.has(c, "songs", i(w, "song", 0))) {
                return error(8002, "请用本活动的指定歌曲参赛");
            }
            // A work already entered is skipped, so joining twice adds no duplicate.
            if (!StubServer.has(c, "works", id)) {
                c.getAsJsonArray("works").add(id);
            }
        }
        return ok();
    }

    static String status(JsonObject c) {
        // status 1 is START; any other value, or none, is END.
        return i(c, "status", 0) == 1 ? "START" : "END";
    }

    static JsonObject contest(JsonObject c) {
        int id = i(c, "id", 0);
        // Dates become whole days (start at 00:00:00, end at 23:59:59); limitType is SONG when the
        // contest sets songs, else OPEN, and userMVNumber counts entered works.
        return obj("id", id, "name", s(c, "name", ""), "startTime", s(c, "start", "") + " 00:00:00", "endTime", s(c, "end", "") + " 23:59:59",
                "introduce", s(c, "rule", ""), "image", media("img/contest" + id + ".png"), "bannerImage", media("img/contest" + id + ".png"),
                "backgroundImage", media("img/contestbg" + id + ".png"), "status", status(c), "type", "SING", "enabled", true,
                "display", true, "otherTitle", "奖品", "otherContent", s(c, "prize", ""), "limitSongIds", c.get("songs"),
                "limitType", c.getAsJsonArray("songs").size() > 0 ? "SONG" : "OPEN",
                "userMVNumber", c.getAsJsonArray("works").size());
    }

    // ---- listen ----

    static JsonObject listenItem(JsonObject c) {
        return obj("id", s(c, "id", ""), "name", s(c, "name", ""), "image", media("img/listen" + i(c, "id", 0) + ".png"));
    }

    /** The listen answers carry the list under data. */
    static JsonObject listenData(JsonObject list) {
        // Moves list and total from list()'s answer under data and drops the rest.
        return ok("data", obj("list", list.get("list"), "total", list.get("total")));
    }

    /** Songs of a listen list: the id is a singer, category or rank; else the search word filters. */
    static List<JsonObject> listenSongs(JsonObject r) {
        // The id is tried as a singer, then a category, then a rank; an id present in two tables
        // is read as the earlier one.
        int id = i(r, 0, "id");
        if (byId("singers", id) != null) {
            return Routes.songsOfSinger(id);
        }
        if (byId("categories", id) != null) {
            return Routes.songsOfCategory(id);
        }
        if (byId("ranks", id) != null) {
            List<JsonObject> songs = new ArrayList<>();
            // Rank rows with a song field are works and are replaced by their song; rows of a song
            // rank are songs already.
            rankItems(byId("ranks", id)).forEach(x -> songs.add(x.has("song") ? byId("songs", i(x, "song", 0)) : x));
            return songs;
        }
        // No table holds the id: the request's keyword searches the songs.
        return Routes.searchSongList(r);
    }

    // ---- phone sign-in ----

    static String phone(JsonObject r) {
        // The number may come as phoneNum, phone or mobile; empty when none is given.
        return s(r, "", "phoneNum", "phone", "mobile");
    }

    static boolean code(JsonObject r) {
        String sent = StubServer.PHONE_CODES.get(phone(r));
        // The code may come as verifyCode or code; a phone that was sent no code never matches.
        return sent != null && sent.equals(s(r, "", "verifyCode", "code"));
    }

    /** "Sends" an SMS code: printed on the server's output ("SMS code for <phone>: <code>") and kept here. */
    static JsonObject sendCode(JsonObject r) {
        // Eleven digits starting with 1; anything else answers 2003 and keeps no code.
        if (!phone(r).matches("1\\d{10}")) {
            return error(2003, "手机号格式错误");
        }
        // The code is the last six digits reversed: 12345678901 gives 109876. A new request
        // replaces the earlier code.
        StubServer.PHONE_CODES.put(phone(r), new StringBuilder(phone(r).substring(5)).reverse().toString());
        System.out.println("SMS code for " + phone(r) + ": " + StubServer.PHONE_CODES.get(phone(r)));
        return ok();
    }

    /** A right code signs in the phone's user (created on first sign-in). */
    static JsonObject phoneLogin(JsonObject r) {
        if (!code(r)) {
            return error(2002, "验证码错误");
        }
        // String.hashCode() % 800 lies between -799 and 799, so Math.abs gives 0 to 799 and the id
        // 5100 to 5899; two phones can share an id and so a user.
        int id = 5100 + Math.abs(phone(r).hashCode() % 800);
        if (byId("users", id) == null) {
            // A first sign-in creates the user, named 用户 followed by the phone's last four digits.
            arr("users").add(obj("id", id, "nickname", "用户" + phone(r).substring(7)));
        }
        // The token ends with those same four digits: user 5123 with a phone ending 8901 gets
        // tk-5123-8901.
        return Routes.login(r, byId("users", id), "tk-" + id + "-" + phone(r).substring(7));
    }
}
