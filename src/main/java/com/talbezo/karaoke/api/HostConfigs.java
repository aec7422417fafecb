package com.talbezo.karaoke.api;

import android.text.TextUtils;

/**
 * Server hosts of each group (main, backup, cdn), filled by KaraokeApplication.configureHosts, and
 * the lookup from a request path to the host group that serves it.
 */
public class HostConfigs {

    /** Used when a group has no host set; KaraokeSdk.init sets it from the config's server url. */
    public static String defaultHost;

    /** MD5 sign salt and 3DES key. */
    public static String appKey;
    /** Sent as the type parameter. */
    public static String appType;
    /** Switches 3DES on request and response. */
    public static boolean desEnabled;
    /** Lets a failed request move its group on to the next host. */
    public static boolean hostSwitchEnabled;

    public static String mobHost;
    public static String contentHost;
    public static String activityHost;
    public static String activity2Host;
    public static String loginHost;
    public static String roomHost;
    public static String msgHost;
    public static String oauthHost;
    public static String uploadHost;
    public static String payHost;
    public static String logHost;
    public static String advertHost;
    public static String listenHost;

    public static String backupMobHost;
    public static String backupContentHost;
    public static String backupActivityHost;
    public static String backupActivity2Host;
    public static String backupLoginHost;
    public static String backupRoomHost;
    public static String backupMsgHost;
    public static String backupOauthHost;
    public static String backupUploadHost;
    public static String backupPayHost;
    public static String backupLogHost;

    public static String cdnMobHost;
    public static String cdnContentHost;
    public static String cdnActivityHost;
    public static String cdnActivity2Host;
    public static String cdnLoginHost;
    public static String cdnRoomHost;
    public static String cdnMsgHost;
    public static String cdnOauthHost;
    public static String cdnUploadHost;
    public static String cdnPayHost;
    public static String cdnLogHost;

    private static HostSwitcher mob, content, activity, activity2, login, room, msg, oauth, upload, pay, log,
            advert, listen;

    /**
     * Builds the host groups from the fields above; call it after configureHosts.
     */
    public static void initHosts() {
        mob = new HostSwitcher(mobHost, backupMobHost, cdnMobHost);
        content = new HostSwitcher(contentHost, backupContentHost, cdnContentHost);
        activity = new HostSwitcher(activityHost, backupActivityHost, cdnActivityHost);
        activity2 = new HostSwitcher(activity2Host, backupActivity2Host, cdnActivity2Host);
        login = new HostSwitcher(loginHost, backupLoginHost, cdnLoginHost);
        room = new HostSwitcher(roomHost, backupRoomHost, cdnRoomHost);
        msg = new HostSwitcher(msgHost, backupMsgHost, cdnMsgHost);
        oauth = new HostSwitcher(oauthHost, backupOauthHost, cdnOauthHost);
        upload = new HostSwitcher(uploadHost, backupUploadHost, cdnUploadHost);
        pay = new HostSwitcher(payHost, backupPayHost, cdnPayHost);
        log = new HostSwitcher(logHost, backupLogHost, cdnLogHost);
        advert = new HostSwitcher(advertHost, null, null);
        listen = new HostSwitcher(listenHost, null, null);
    }

    /**
     * The host (scheme and authority) that serves the given path, e.g. "/tian/user/..." goes to the
     * login host.
     */
    public static String resolveHost(String path) {
        if (isAbsolute(path)) {
            // A full url carries its own host.
            return "";
        }
        return findHostSwitcher(path).getHost();
    }

    private static boolean isAbsolute(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    public static HostSwitcher findHostSwitcher(String path) {
        if (mob == null) {
            initHosts();
        }
        String p = path == null ? "" : path;
        if (p.startsWith("/tian/user/") || p.startsWith("/tlcysns/user/")) return login;
        if (p.startsWith("/tian/oauth/")) return oauth;
        if (p.startsWith("/tian/room/") || p.startsWith("/tian/gift/")) return room;
        if (p.startsWith("/tian/comment/") || p.startsWith("/tian/attention/")) return msg;
        if (p.startsWith("/tian/pay/") || p.startsWith("/tian/vip/") || p.startsWith("/tian/tvStore/")) return pay;
        if (p.startsWith("/tian/clientLog/")) return log;
        if (p.startsWith("/tian/upload/")) return upload;
        if (p.startsWith("/tian/activity/")) return activity;
        if (p.startsWith("/activity/")) return activity2;
        if (p.startsWith("/tian/listen/") || p.startsWith("/tian/taihe/")) return listen;
        if (p.startsWith("/api/")) return advert;
        if (p.startsWith("/tian/content/") || p.startsWith("/tian/cpcontent/") || p.startsWith("/tian/vedio/")) return content;
        return mob;
    }

    /**
     * One host group: the main host first, then its backup and cdn hosts.
     */
    public static class HostSwitcher {
        private final String[] hosts;
        private int index = 0;

        HostSwitcher(String main, String backup, String cdn) {
            hosts = new String[]{main, backup, cdn};
        }

        /** The current host of the group; defaultHost when the group has none. */
        public synchronized String getHost() {
            String host = hosts[index];
            if (TextUtils.isEmpty(host)) {
                host = hosts[0];
            }
            return TextUtils.isEmpty(host) ? defaultHost : host;
        }

        /** Moves on to the next host of the group that is set, when host switching is on. */
        public synchronized void switchHost() {
            if (!hostSwitchEnabled) {
                return;
            }
            for (int i = 1; i <= hosts.length; i++) {
                int next = (index + i) % hosts.length;
                if (!TextUtils.isEmpty(hosts[next])) {
                    index = next;
                    return;
                }
            }
        }
    }
}
