// Stand-in replacement for the IPMI library: IPv6 settings and the IPv4 DNS servers.
package com.supermicro.ipmi;

import com.google.common.base.Splitter;
import com.google.common.net.InetAddresses;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;

public class IPMIOEMIpv6Command extends IPMICommand
{
    public IPMIOEMIpv6Command(IPMIInterface ipmiInterface)
    {
        super(ipmiInterface);
    }

    // The two servers' text with a 0 byte between them; empty when there is none.
    public byte[] getIPV4DNS() throws IPMIException
    {
        String dns = get("ipv4.dns");
        return dns.replace(",", "").isEmpty() ? new byte[0] : dns.replace(',', '\0').getBytes(StandardCharsets.US_ASCII);
    }

    public void clearIPV4DNS() throws IPMIException
    {
        set("ipv4.dns", "");
    }

    // 4 bytes per server; 0.0.0.0 means no server.
    public void setIPV4DNS(byte[] dns) throws IPMIException
    {
        String[] servers = new String[2];
        for (int i = 0; i < 2; i++)
        {
            String server = (dns[4 * i] & 0xff) + "." + (dns[4 * i + 1] & 0xff) + "." + (dns[4 * i + 2] & 0xff) + "." + (dns[4 * i + 3] & 0xff);
            servers[i] = server.equals("0.0.0.0") ? "" : server;
        }
        set("ipv4.dns", servers[0] + "," + servers[1]);
    }

    public int getIPV6DHCPMode() throws IPMIException
    {
        return Integer.parseInt(get("ipv6.dhcp"));
    }

    public void setIPV6DHCPMode(int mode) throws IPMIException
    {
        set("ipv6.dhcp", String.valueOf(mode));
    }

    // 17 bytes per address: the 16 address bytes, then the prefix length.
    public byte[] getIPV6AddressList() throws IPMIException
    {
        ByteArrayOutputStream list = new ByteArrayOutputStream();
        for (String entry : Splitter.on(',').omitEmptyStrings().split(get("ipv6.addresses")))
        {
            list.writeBytes(InetAddresses.forString(entry.split("/")[0]).getAddress());
            list.write(Integer.parseInt(entry.split("/")[1]));
        }
        return list.toByteArray();
    }

    // Adds the address, or removes the entry with the same 16 address bytes.
    public void setIPV6Address(byte[] entry, boolean add) throws IPMIException
    {
        byte[] address = Arrays.copyOf(entry, 16);
        List<String> entries = new ArrayList<String>();
        for (String old : Splitter.on(',').omitEmptyStrings().split(get("ipv6.addresses")))
        {
            if (!Arrays.equals(address, InetAddresses.forString(old.split("/")[0]).getAddress()))
            {
                entries.add(old);
            }
        }
        if (add)
        {
            try
            {
                entries.add(InetAddresses.toAddrString(InetAddress.getByAddress(address)) + "/" + (entry[16] & 0xff));
            }
            catch (UnknownHostException e)
            {
                throw new IPMIException(e.getMessage());
            }
        }
        set("ipv6.addresses", String.join(",", entries));
    }

    public boolean isAutoConfig() throws IPMIException
    {
        return Boolean.parseBoolean(get("ipv6.autoconfig"));
    }

    public void setAutoConfigMode(boolean enabled) throws IPMIException
    {
        set("ipv6.autoconfig", String.valueOf(enabled));
    }

    public byte[] getIPV6DNS() throws IPMIException
    {
        return get("ipv6.dns").getBytes(StandardCharsets.US_ASCII);
    }

    public void setIPV6DNS(String dns) throws IPMIException
    {
        set("ipv6.dns", dns);
    }

    public void clearIPV6DNS() throws IPMIException
    {
        set("ipv6.dns", "");
    }

    public byte[] getDuid() throws IPMIException
    {
        return HexFormat.of().parseHex(get("ipv6.duid"));
    }
}
