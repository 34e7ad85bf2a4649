package EvriVex;

import com.google.common.net.InetAddresses;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * IPv6 text and byte helpers. withPrefix tells that the text ends in "/length".
 */
public class NetworkSettingUtility
{
    public static boolean isValidIPv6(String address, boolean withPrefix)
    {
        String host = withPrefix ? address.split("/")[0] : address;
        return host.contains(":") && InetAddresses.isInetAddress(host);
    }

    public static boolean isValidIPv6Prefix(String address)
    {
        String[] parts = address.split("/", -1);
        return parts.length == 2 && parts[1].matches("\\d{1,3}") && Integer.parseInt(parts[1]) <= 128;
    }

    /**
     * Each byte as two lower-case hex digits.
     */
    public static List<String> bytesToHexStringList(byte[] bytes)
    {
        List<String> list = new ArrayList<String>();
        for (byte b : bytes)
        {
            list.add(String.format("%02x", b & 0xff));
        }
        return list;
    }

    /**
     * The shortest form, as "2001:db8::1"; text that is no IPv6 address comes back as it is.
     */
    public static String shortenAddress(String address, boolean withPrefix)
    {
        if (!isValidIPv6(address, withPrefix))
        {
            return address;
        }
        String[] parts = address.split("/");
        String host = InetAddresses.toAddrString(InetAddresses.forString(parts[0]));
        return withPrefix && parts.length > 1 ? host + "/" + parts[1] : host;
    }

    /**
     * The full form, eight groups of four digits; text that is no IPv6 address comes back as it is.
     */
    public static String extendedAddress(String address, boolean withPrefix)
    {
        if (!isValidIPv6(address, withPrefix))
        {
            return address;
        }
        String[] parts = address.split("/");
        List<String> hex = bytesToHexStringList(InetAddresses.forString(parts[0]).getAddress());
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < hex.size(); i += 2)
        {
            builder.append(i == 0 ? "" : ":").append(hex.get(i)).append(hex.get(i + 1));
        }
        return withPrefix && parts.length > 1 ? builder + "/" + parts[1] : builder.toString();
    }

    /**
     * An address as the BMC gives it, in the shortest form; null gives "".
     */
    public static String standardizeAddress(String address, boolean withPrefix)
    {
        return null == address ? "" : shortenAddress(address, withPrefix);
    }

    /**
     * 16 address bytes, and a 17th with the prefix length when the text has one.
     */
    public static byte[] ipv6IPStrToBytes(String address)
    {
        String[] parts = address.split("/");
        byte[] bytes = InetAddresses.forString(parts[0]).getAddress();
        if (parts.length < 2)
        {
            return bytes;
        }
        bytes = Arrays.copyOf(bytes, 17);
        bytes[16] = (byte) Integer.parseInt(parts[1]);
        return bytes;
    }
}
