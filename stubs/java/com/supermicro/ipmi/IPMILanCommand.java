// Stand-in replacement for the IPMI library: standard LAN configuration commands.
package com.supermicro.ipmi;

import com.google.common.net.InetAddresses;

import java.net.Inet6Address;

public class IPMILanCommand extends IPMICommand
{
    public IPMILanCommand(IPMIInterface ipmiInterface)
    {
        super(ipmiInterface);
    }

    public int getIPProtocol() throws IPMIException
    {
        return Integer.parseInt(get("lan.protocol"));
    }

    public int getLanSettingType()
    {
        String type = getQuietly("lan.source");
        return null == type ? 0 : Integer.parseInt(type);
    }

    public String getIP()
    {
        return getQuietly("ip");
    }

    public String getSubnetMask()
    {
        return getQuietly("lan.mask");
    }

    public String getGatewayIP()
    {
        return getQuietly("lan.gateway");
    }

    public String getMAC()
    {
        return getQuietly("lan.mac");
    }

    public boolean isRouteStaticEnabled() throws IPMIException
    {
        return Boolean.parseBoolean(get("ipv6.route.static"));
    }

    public String getStaticRouterIP1()
    {
        return getQuietly("ipv6.router1");
    }

    public String getStaticRouterIP2()
    {
        return getQuietly("ipv6.router2");
    }

    public String getStaticRouterPrefixValue1() throws IPMIException
    {
        return get("ipv6.prefix1");
    }

    public String getStaticRouterPrefixValue2() throws IPMIException
    {
        return get("ipv6.prefix2");
    }

    public int getStaticRouterPrefixLength1() throws IPMIException
    {
        return Integer.parseInt(get("ipv6.prefix1.length"));
    }

    public int getStaticRouterPrefixLength2() throws IPMIException
    {
        return Integer.parseInt(get("ipv6.prefix2.length"));
    }

    public boolean isVLANEnabled() throws IPMIException
    {
        return Boolean.parseBoolean(get("vlan.enabled"));
    }

    public int getVLANTag() throws IPMIException
    {
        return Integer.parseInt(get("vlan.id"));
    }

    public void setIPProtocol(byte protocol) throws IPMIException
    {
        set("lan.protocol", String.valueOf(protocol));
    }

    public void setLanSettingType(byte type)
    {
        setQuietly("lan.source", String.valueOf(type));
    }

    // Later sessions must use the new address.
    public void setIP(String ip)
    {
        setQuietly("ip", ip);
    }

    public void setSubnetMask(String mask)
    {
        setQuietly("lan.mask", mask);
    }

    public void setGatewayIP(String gateway)
    {
        setQuietly("lan.gateway", gateway);
    }

    public void setRouteStatus(boolean enabled) throws IPMIException
    {
        set("ipv6.route.static", String.valueOf(enabled));
    }

    public void setStaticRouterAddress(int id, String fullFormAddress) throws IPMIException
    {
        set("ipv6.router" + id, shortestForm(fullFormAddress));
    }

    public void setStaticRouterPrefixValue(int id, String fullFormAddress) throws IPMIException
    {
        set("ipv6.prefix" + id, shortestForm(fullFormAddress));
    }

    public void setStaticRouterPrefixLength(int id, int length) throws IPMIException
    {
        set("ipv6.prefix" + id + ".length", String.valueOf(length));
    }

    public void setVLANEnabled(boolean enabled, int tag) throws IPMIException
    {
        set("vlan.enabled", String.valueOf(enabled));
        set("vlan.id", String.valueOf(tag));
    }

    // Parses an IPv6 address in full or short form to its 16 bytes and gives its shortest text.
    private static String shortestForm(String address) throws IPMIException
    {
        try
        {
            return InetAddresses.toAddrString((Inet6Address) InetAddresses.forString(address));
        }
        catch (IllegalArgumentException | ClassCastException e)
        {
            throw new IPMIException("Bad IPv6 address: " + address);
        }
    }
}
