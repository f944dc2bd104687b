package com.netease.htprotect;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for NetEase's HTProtect, with no protection server behind it. It keeps what the game
 * hands in. ioctl answers from the device: 1 the emulator's model ("" on a device), 2 "1" when an
 * su binary is found, else "0", 7 the version, 9 the version encrypted by safeComm, 13 "1" when
 * the app is debuggable (taken as cracked), else "0". safeComm XORs with the game key and uses
 * Base64; it refuses empty input, and input it can't decrypt, with null.
 */
public class HTProtect {
    private static final String VERSION = "1.0.0";
    private static final String[] SU_DIRS = {"/system/bin", "/system/xbin", "/sbin", "/su/bin", "/data/local/xbin"};

    public static Context context;
    public static String appId;
    public static String gameKey;
    public static int serverType;
    public static NetHeartBeat.InfoReceiver infoReceiver;
    /** roleId, roleName, roleAccount, roleServer, serverId and gameJson of the last setRoleInfo. */
    public static String[] roleInfo;

    public static void init(Context ctx, String id, String key, int type) {
        context = ctx;
        appId = id;
        gameKey = key;
        serverType = type;
    }

    public static void setRoleInfo(String roleId, String roleName, String roleAccount, String roleServer, int serverId, String gameJson) {
        roleInfo = new String[] {roleId, roleName, roleAccount, roleServer, String.valueOf(serverId), gameJson};
    }

    public static void registInfoReceiver(NetHeartBeat.InfoReceiver receiver) {
        infoReceiver = receiver;
    }

    public static String ioctl(int cmd, String arg) {
        switch (cmd) {
            case 1:
                boolean emulator = Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
                        || Build.HARDWARE.contains("ranchu") || Build.PRODUCT.contains("sdk");
                return emulator ? Build.MODEL : "";
            case 2:
                for (String dir : SU_DIRS) {
                    if (new File(dir, "su").exists()) {
                        return "1";
                    }
                }
                return "0";
            case 7:
                return VERSION;
            case 9:
                return safeComm(VERSION, 0, false);
            case 13:
                boolean debuggable = context != null
                        && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                return debuggable ? "1" : "0";
            default:
                return "";
        }
    }

    public static String safeComm(String input, int algType, boolean dec) {
        if (input == null || input.isEmpty()) {
            return null;
        }
        byte[] key = ("HTP" + gameKey).getBytes(StandardCharsets.UTF_8);
        try {
            byte[] bytes = dec ? Base64.getDecoder().decode(input) : input.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= key[i % key.length];
            }
            return dec ? new String(bytes, StandardCharsets.UTF_8) : Base64.getEncoder().encodeToString(bytes);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
