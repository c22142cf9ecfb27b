/*
 * Network and formatting helpers. They check an address string, find the device's IPv4 address,
 * turn a heading in degrees into a compass point, and pass hex conversions on to TalkService.
 */
package com.minovik.ivs.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.minovik.lib.base.util.TalkService;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.regex.Pattern;

public class CommUtils {

    private static final Pattern IP = Pattern.compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
    /**
     * Dot-separated labels of 1 to 63 letters, digits or hyphens, where a label neither starts nor
     * ends with a hyphen.
     */
    private static final Pattern HOST = Pattern.compile("([a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?)(\\.[a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?)*");
    private static final String[] ORIENTATIONS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    /**
     * IP地址或者域名
     */
    public static boolean isIP(String addr) {
        if (addr == null) {
            return false;
        }
        if (IP.matcher(addr).matches()) {
            return true;
        }
        // 全是数字和点的不是域名
        return !addr.matches("[0-9.]+") && HOST.matcher(addr).matches();
    }

    /**
     * 本机的IP地址，先WiFi后其他网卡
     */
    public static String getIPAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi != null && wifi.getConnectionInfo() != null) {
            int ip = wifi.getConnectionInfo().getIpAddress();
            // Zero means WiFi has no address. The int holds the first octet in its low byte, so
            // 0x0101A8C0 reads 192.168.1.1.
            if (ip != 0) {
                return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
            }
        }
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    /**
     * 方向角（度）转成方位
     */
    public static String getOrientation(String direction) {
        try {
            double degree = Double.parseDouble(direction);
            // Normalises the angle to 0-360 and rounds it to the nearest 45-degree sector, with %
            // 8 folding 337.5 and above back to N. For example, -10 becomes 350, and 350/45 rounds
            // to 8, which gives index 0.
            int index = (int) Math.round(((degree % 360) + 360) % 360 / 45) % 8;
            return ORIENTATIONS[index] + "(" + direction + "°)";
        } catch (Exception e) {
            // Unparsable or null input gives an empty string.
            return "";
        }
    }

    public static String str2HexStr(String str) {
        return parseByte2HexStr(str.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] parseHexStr2Byte(String hexStr) {
        return TalkService.parseHexStr2Byte(hexStr);
    }

    public static String parseByte2HexStr(byte[] buf) {
        return TalkService.parseByte2HexStr(buf);
    }

    public static String replacenullStr(String str) {
        return TalkService.replacenullStr(str);
    }
}
