/*
 * Static helpers for hashing, Base64 and local network identifiers. getMD5 and getBase64Encode
 * turn a string's default-charset bytes into hex or Base64 text. getLocalMacAddressFromIp chains
 * getLocalIpAddress and byte2hex to read the hardware address of the interface that owns the first
 * non-loopback address. Most failures are caught and printed, giving null or an empty string
 * instead of an exception.
 */
package com.zenranex.core.utils;

import android.util.Base64;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Locale;

public class SysUtils {

    /**
     * A null val throws inside the try, so it yields null like any digest failure.
     */
    public static String getMD5(String val) {
        try {
            char hexDigits[] = {
                    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                    'A', 'B', 'C', 'D', 'E', 'F'
            };
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(val.getBytes());
            byte[] md = md5.digest();
            StringBuilder sb = new StringBuilder(md.length * 2);
            for (byte aMd : md) {
                // Upper nibble first, then lower, so each of the 16 digest bytes becomes two
                // characters, 32 in total.
                sb.append(hexDigits[(aMd & 0xf0) >>> 4]);
                sb.append(hexDigits[aMd & 0x0f]);
            }
            // Each byte is looked up in the uppercase table and the whole string is then
            // lowercased, so a byte 0xAB becomes "AB" and finally "ab".
            return sb.toString().toLowerCase(Locale.getDefault());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getBase64Encode(String val) {
        try {
            byte[] bytes = val.getBytes();
            // NO_WRAP leaves out line breaks, so long inputs still give a single line.
            byte[] encode = Base64.encode(bytes, Base64.NO_WRAP);
            return new String(encode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Failure, including a null val, yields an empty string rather than null.
        return "";
    }

    public static String getLocalMacAddressFromIp() {
        String macAddress = "";
        try {
            String ip = getLocalIpAddress();
            // The path is: first non-loopback address, then the interface that owns it, then its
            // hardware address.
            NetworkInterface network = NetworkInterface.getByInetAddress(InetAddress.getByName(ip));
            byte[] mac = network.getHardwareAddress();
            macAddress = byte2hex(mac);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays empty if any step throws, for example when an interface has no hardware address.
        return macAddress;
    }

    public static String byte2hex(byte[] b) {
        // The capacity is only a starting size; the buffer grows to two characters per byte.
        StringBuffer sb = new StringBuffer(b.length);
        for (byte aB : b) {
            String tmp = Integer.toHexString(0xFF & aB);
            // Single-digit values are zero-padded, so {0x0A, 0xFF} gives "0aff", with no
            // separators.
            if (tmp.length() == 1) {
                sb.append("0").append(tmp);
            } else {
                sb.append(tmp);
            }
        }
        return String.valueOf(sb);
    }

    public static String getLocalIpAddress() {
        try {
            // Interfaces and addresses are scanned in enumeration order, and IPv4 and IPv6 are
            // treated alike.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // The first match wins, even if it is IPv6 or link-local.
                    if (!inetAddress.isLoopbackAddress())
                        return inetAddress.getHostAddress();
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Reached when no non-loopback address exists or the interface listing fails.
        return null;
    }
}
