/*
 * Keeps one complete set of the BMC's IPv4, IPv6 and general network values, so that one instance
 * can be edited while another, made with copy, keeps what was loaded; the isXxxChanged methods
 * then compare the two field by field. IPv4 checks use the OCTET pattern and a bit test for masks,
 * IPv6 checks go to NetworkSettingUtility, and fields with plain setters are stored exactly as
 * given. The three IPv6 lists are handed out live by their getters but stored as copies by their
 * list setters, and the index setters change one entry in place.
 */
package EvriVex;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The BMC network settings. Setters that return a boolean keep the old value and return false on
 * bad input. Each isXxxChanged(other) is true when this value differs from the other's.
 */
public class NetworkSettingProperties implements Cloneable
{
    /**
     * One dotted-decimal part, 0..255 with no leading zero: "7", "42", "199", "249" and "255"
     * match, while "256", "01" and "007" do not.
     */
    private static final String OCTET = "(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";

    private boolean ipv4Enable = false;
    private boolean ipv6Enable = false;
    private boolean ipv6ProtocolSupport = false;
    /**
     * A fresh instance starts in DHCP mode (2), so isIPv4StaticMode is false until the mode is set
     * to 1.
     */
    private int ipv4DhcpMode = 2;
    private String ipv4Address = "";
    private String ipv4SubMask = "";
    private String ipv4Gateway = "";
    private String ipv4PrimaryDNSServer = "";
    private String ipv4SecondaryDNSServer = "";

    /**
     * Starts at 2 as the IPv4 mode does; unlike IPv4 there is no static-mode test for it.
     */
    private int ipv6DhcpMode = 2;
    private List<String> ipv6AddressList = new ArrayList<String>();
    private boolean ipv6AutoConfigEnable = false;
    private String ipv6DNSServer = "";
    private String ipv6DUID = "";
    private boolean ipv6StaticRouteEnable = false;
    private List<String> ipv6RouterAddressList = new ArrayList<String>();
    private List<String> ipv6PrefixRouteList = new ArrayList<String>();
    /**
     * Each holds one address waiting to be added or deleted; "" means none, which is what the
     * pending-change checks test.
     */
    private String ipv6AddressPendingAdd = "";
    private String ipv6AddressPendingDel = "";

    private String generalHostname = "";
    private String generalMACAddress = "";
    private boolean generalVLANEnable = false;
    /**
     * Starts as "0", which setGeneralVLANID would not accept, but it is still numeric text.
     */
    private String generalVLANID = "0";
    private int generalLanInterfaceMode = 0;
    /**
     * Starts with no bits set, so all three interface-support checks are false until a mask is
     * set.
     */
    private int generalLanInterfaceSupportMask = 0;
    private String generalRMCPPort = "";
    private String generalActiveInterface = "";
    private String generalDedicatedLinkMode = "";
    private String generalDedicatedStatus = "";
    private String generalDedicatedSpeed = "";
    private String generalDedicatedDuplex = "";
    private String generalShareStatus = "";
    private String generalShareSpeed = "";
    private String generalShareDuplex = "";

    /**
     * A copy with its own lists, so that editing one leaves the other unchanged.
     */
    public NetworkSettingProperties copy()
    {
        try
        {
            // clone copies every field shallowly; strings and primitives can be shared because
            // they never change in place, but the three lists would be shared too, hence the new
            // ArrayLists below.
            NetworkSettingProperties copy = (NetworkSettingProperties) clone();
            copy.ipv6AddressList = new ArrayList<String>(ipv6AddressList);
            copy.ipv6RouterAddressList = new ArrayList<String>(ipv6RouterAddressList);
            copy.ipv6PrefixRouteList = new ArrayList<String>(ipv6PrefixRouteList);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            // Cannot happen since the class implements Cloneable, so it becomes an unchecked error
            // instead of a declared one.
            throw new AssertionError(e);
        }
    }

    /**
     * Four numbers 0..255 joined by dots.
     */
    private static boolean isIPv4(String address)
    {
        return address.matches(OCTET + "(\\." + OCTET + "){3}");
    }

    /**
     * A dotted quad whose 32 bits are ones followed by zeros.
     */
    private static boolean isSubnetMask(String mask)
    {
        if (!isIPv4(mask))
        {
            return false;
        }
        // Builds the 32-bit mask one part per byte from the left; the first part ends up in the
        // sign bit, which the test below treats like any other bit.
        int bits = 0;
        for (String part : mask.split("\\."))
        {
            bits = bits << 8 | Integer.parseInt(part);
        }
        return (~bits & (~bits + 1)) == 0;
    }

    // IPv4

    public boolean isIPv4Enable()
    {
        return ipv4Enable;
    }

    public void setIPv4Enable(boolean enable)
    {
        ipv4Enable = enable;
    }

    public boolean isIPv4EnableChanged(NetworkSettingProperties other)
    {
        return ipv4Enable != other.ipv4Enable;
    }

    public boolean isIPv6Enable()
    {
        return ipv6Enable;
    }

    public void setIPv6Enable(boolean enable)
    {
        ipv6Enable = enable;
    }

    public boolean isIPv6EnableChanged(NetworkSettingProperties other)
    {
        return ipv6Enable != other.ipv6Enable;
    }

    public boolean isIPv6ProtocolSupport()
    {
        return ipv6ProtocolSupport;
    }

    public void setIPv6ProtocolSupport(boolean support)
    {
        ipv6ProtocolSupport = support;
    }

    public boolean isLanProtocolValid()
    {
        return ipv4Enable || ipv6Enable;
    }

    /**
     * 2 is DHCP, 1 is static.
     */
    public int getIpv4DhcpMode()
    {
        return ipv4DhcpMode;
    }

    public void setIPv4DhcpMode(int mode)
    {
        ipv4DhcpMode = mode;
    }

    public boolean isIPv4DhcpModeChanged(NetworkSettingProperties other)
    {
        return ipv4DhcpMode != other.ipv4DhcpMode;
    }

    public boolean isIPv4StaticMode()
    {
        // Only 1 counts as static; the DHCP value 2 and any other number read as not static.
        return ipv4DhcpMode == 1;
    }

    public String getIPv4Address()
    {
        return ipv4Address;
    }

    public boolean setIPv4Address(String address)
    {
        // No trimming happens, so text with surrounding spaces is rejected rather than cleaned.
        if (!isIPv4(address))
        {
            return false;
        }
        ipv4Address = address;
        return true;
    }

    public boolean isIPv4AddressChanged(NetworkSettingProperties other)
    {
        return !Objects.equals(ipv4Address, other.ipv4Address);
    }

    public String getIPv4SubMask()
    {
        return ipv4SubMask;
    }

    public boolean setIPv4SubMask(String mask)
    {
        if (!isSubnetMask(mask))
        {
            return false;
        }
        ipv4SubMask = mask;
        return true;
    }

    public boolean isIPv4SubMaskChanged(NetworkSettingProperties other)
    {
        return !Objects.equals(ipv4SubMask, other.ipv4SubMask);
    }

    public String getIPv4Gateway()
    {
        return ipv4Gateway;
    }

    public boolean setIPv4Gateway(String gateway)
    {
        if (!isIPv4(gateway))
        {
            return false;
        }
        ipv4Gateway = gateway;
        return true;
    }

    public boolean isIPv4GatewayChanged(NetworkSettingProperties other)
    {
        return !Objects.equals(ipv4Gateway, other.ipv4Gateway);
    }

    public String getIPv4PrimaryDNSServer()
    {
        return ipv4PrimaryDNSServer;
    }

    /**
     * Checks only when check is true; "" means no server.
     */
    public boolean setIPv4PrimaryDNSServer(String server, boolean check)
    {
        if (check && !server.isEmpty() && !isIPv4(server))
        {
            return false;
        }
        ipv4PrimaryDNSServer = server;
        return true;
    }

    public boolean isIPv4PrimaryDNSServerChanged(NetworkSettingProperties other)
    {
        return !Objects.equals(ipv4PrimaryDNSServer, other.ipv4PrimaryDNSServer);
    }

    public String getIPv4SecondaryDNSServer()
    {
        return ipv4SecondaryDNSServer;
    }

    /**
     * Checks only when check is true; "" means no server.
     */
    public boolean setIPv4SecondaryDNSServer(String server, boolean check)
    {
        if (check && !server.isEmpty() && !isIPv4(server))
        {
            return false;
        }
        ipv4SecondaryDNSServer = server;
        return true;
    }

    public boolean isIPv4SecondaryDNSServerChanged(NetworkSettingProperties other)
    {
        return !Objects.equals(ipv4SecondaryDNSServer, other.ipv4SecondaryDNSServer);
    }

    // IPv6

    public int getIpv6DhcpMode()
    {
        return ipv6DhcpMode;
    }

    public void setIPv6DhcpMode(int mode)
    {
        ipv6DhcpMode = mode;
    }

    public boolean isIPv6DhcpModeChanged(NetworkSettingProperties other)
    {
        return ipv6DhcpMode != other.ipv6DhcpMode;
    }

    public List<String> getIPv6AddressList()
    {
        // Returns the live list: changes made through it change this object and show up in the
        // list compare.
        return ipv6AddressList;
    }

    public void setIPv6AddressList(List<String> list)
    {
        // Stores a copy, so later changes to the caller's list do not reach this object.
        ipv6AddressList = new ArrayList<String>(list);
    }

    /**
     * Adds the address when it is not yet in the list, or removes it.
     */
    public void setIPv6AddressList(String address, boolean add)
    {
        // Removing drops only the first equal entry and does nothing when the address is absent;
        // an address already listed is not added again, so adds never create duplicates.
        if (!add)
        {
            ipv6AddressList.remove(address);
        }
        else if (!ipv6AddressList.contains(address))
        {
            ipv6AddressList.add(address);
        }
    }

    public String getIPv6AddressPendingAdd()
    {
        return ipv6AddressPendingAdd;
    }

    public void setIPv6AddressPendingAdd(String address)
    {
        ipv6AddressPendingAdd = address;
    }

    public void clearIPv6AddressPendingAdd()
    {
        ipv6AddressPendingAdd = "";
    }

    public boolean isIPv6AddressPendingAddChanged()
    {
        // Takes no other instance: any non-empty pending address counts as a change.
        return !ipv6AddressPendingAdd.isEmpty();
    }

    public String getIPv6AddressPendingDel()
    {
        return ipv6AddressPendingDel;
    }

    public void setIPv6AddressPendingDel(String address)
    {
        ipv6AddressPendingDel = address;
    }

    public void clearIPv6AddressPendingDel()
    {
        ipv6AddressPendingDel = "";
    }

    public boolean isIPv6AddressPendingDelChanged()
    {
        return !ipv6AddressPendingDel.isEmpty();
    }

    public boolean isIPv6AutoConfigEnable()
    {
        return ipv6AutoConfigEnable;
    }

    public void setIPv6EnableAutoConfig(boolean enable)
    {
        ipv6AutoConfigEnable = enable;
    }

    public boolean isIPv6EnableAutoConfigChanged(NetworkSettingProperties other)
    {
        return ipv6AutoConfigEnable != other.ipv6AutoConfigEnable;
    }

    public String getIPv6DNSServer()
    {
        return ipv6DNSServer;
    }

    /**
     * "" (no server) or an IPv6 address without prefix.
     */
    public boolean setIPv6DNSServer(String server)
    {
        // "" skips the check and clears the server; the false flag makes a text with "/length"
        // fail, and an IPv4 text fails as well because the check needs a colon.
        if (!server.isEmpty() && !NetworkSettingUtility.isValidIPv6(server, false))
        {
            return false;
        }
        ipv6DNSServer = server;
        return true;
    }

    public boolean isIPv6DNSServerChanged(NetworkSettingProperties other)
    {
        return !Objects.equals(ipv6DNSServer, other.ipv6DNSServer);
    }

    public String getIPv6DUID()
    {
        return ipv6DUID;
    }

    public void setIPv6DUID(String duid)
    {
        ipv6DUID = duid;
    }

    public boolean isIPv6StaticRouteEnable()
    {
        return ipv6StaticRouteEnable;
    }

    public void setIPv6EnableStaticRoute(boolean enable)
    {
        ipv6StaticRouteEnable = enable;
    }

    public boolean isIPv6EnableStaticRouteChanged(NetworkSettingProperties other)
    {
        return ipv6StaticRouteEnable != other.ipv6StaticRouteEnable;
    }

    public List<String> getIPv6RouterAddressList()
    {
        return ipv6RouterAddressList;
    }

    public void setIPv6RouterAddressList(List<String> list)
    {
        ipv6RouterAddressList = new ArrayList<String>(list);
    }

    /**
     * Sets one entry, an IPv6 address without prefix.
     */
    public boolean setIPv6RouterAddressList(String address, int index)
    {
        // The address is checked before the index is used, so a bad address returns false even for
        // an index outside the list; a good address with such an index makes List.set throw
        // IndexOutOfBoundsException.
        if (!NetworkSettingUtility.isValidIPv6(address, false))
        {
            return false;
        }
        ipv6RouterAddressList.set(index, address);
        return true;
    }

    /**
     * A cleared entry is "::" so that it still saves.
     */
    public void clearIPv6RouteAddressList(int index)
    {
        // The entry is replaced rather than removed, so the list keeps its size and later indices
        // stay where they are.
        ipv6RouterAddressList.set(index, "::");
    }

    public boolean isIPv6RouterAddressListChanged(NetworkSettingProperties other)
    {
        // List equality goes entry by entry in order, so the same addresses in another order count
        // as changed.
        return !Objects.equals(ipv6RouterAddressList, other.ipv6RouterAddressList);
    }

    public List<String> getIPv6PrefixRouteList()
    {
        return ipv6PrefixRouteList;
    }

    public void setIPv6PrefixRouteList(List<String> list)
    {
        ipv6PrefixRouteList = new ArrayList<String>(list);
    }

    /**
     * Sets one entry, an IPv6 address with "/length".
     */
    public boolean setIPv6PrefixRouteList(String address, int index)
    {
        // Both checks are needed: the first tests the part before "/" as IPv6, the second that
        // exactly one "/" is followed by 0..128. "2001:db8::/64" passes, while "2001:db8::/129"
        // and "2001:db8::" fail.
        if (!NetworkSettingUtility.isValidIPv6(address, true) || !NetworkSettingUtility.isValidIPv6Prefix(address))
        {
            return false;
        }
        ipv6PrefixRouteList.set(index, address);
        return true;
    }

    /**
     * A cleared entry is "::/0" so that it still saves: the save parses the length after "/".
     */
    public void clearIPv6PrefixRouteList(int index)
    {
        ipv6PrefixRouteList.set(index, "::/0");
    }

    public boolean isIPv6PrefixRouteListChanged(NetworkSettingProperties other)
    {
        return !Objects.equals(ipv6PrefixRouteList, other.ipv6PrefixRouteList);
    }

    // General

    public String getGeneralHostname()
    {
        return generalHostname;
    }

    public void setGeneralHostname(String hostname)
    {
        generalHostname = hostname;
    }

    public boolean isGeneralHostnameChanged(NetworkSettingProperties other)
    {
        // Objects.equals keeps this compare working even when setGeneralHostname was given null.
        return !Objects.equals(generalHostname, other.generalHostname);
    }

    public String getGeneralMACAddress()
    {
        return generalMACAddress;
    }

    /**
     * Stored as given with no check, and no isXxxChanged method covers it.
     */
    public void setGeneralMACAddress(String address)
    {
        generalMACAddress = address;
    }

    public boolean isGeneralVLANEnable()
    {
        return generalVLANEnable;
    }

    public void setGeneralEnableVLAN(boolean enable)
    {
        generalVLANEnable = enable;
    }

    public boolean isGeneralEnableVLANChanged(NetworkSettingProperties other)
    {
        return generalVLANEnable != other.generalVLANEnable;
    }

    public String getGeneralVLANID()
    {
        return generalVLANID;
    }

    /**
     * A number 1..4094; it stays numeric because the save parses it.
     */
    public boolean setGeneralVLANID(String id)
    {
        // The regex runs first, so parseInt only sees one to four digits and cannot overflow or
        // throw; "0" and "4095" then fail the range, while "0012" passes and is stored with its
        // zeros, so the text compare below counts it as different from "12".
        if (!id.matches("\\d{1,4}") || Integer.parseInt(id) < 1 || Integer.parseInt(id) > 4094)
        {
            return false;
        }
        generalVLANID = id;
        return true;
    }

    public boolean isGeneralVLANIDChanged(NetworkSettingProperties other)
    {
        return !Objects.equals(generalVLANID, other.generalVLANID);
    }

    public int getGeneralLanInterfaceMode()
    {
        return generalLanInterfaceMode;
    }

    public void setGeneralLanInterfaceMode(int mode)
    {
        generalLanInterfaceMode = mode;
    }

    public boolean isGeneralLanInterfaceModeChanged(NetworkSettingProperties other)
    {
        return generalLanInterfaceMode != other.generalLanInterfaceMode;
    }

    /**
     * Bit 0 dedicated, bit 1 share, bit 2 failover.
     */
    public void setGeneralLanInterfaceSupportMask(int mask)
    {
        generalLanInterfaceSupportMask = mask;
    }

    public boolean isGeneralLanInterfaceDedicatedSupport()
    {
        // For a mask of 5 (binary 101) dedicated and failover are supported and share is not.
        return (generalLanInterfaceSupportMask & 1) != 0;
    }

    public boolean isGeneralLanInterfaceShareSupport()
    {
        return (generalLanInterfaceSupportMask & 2) != 0;
    }

    public boolean isGeneralLanInterfaceFailoverSupport()
    {
        return (generalLanInterfaceSupportMask & 4) != 0;
    }

    /**
     * This and every field after it is stored as given, with no check and no isXxxChanged method,
     * so a compare between two instances never sees them.
     */
    public String getGeneralRMCPPort()
    {
        return generalRMCPPort;
    }

    public void setGeneralRMCPPort(String port)
    {
        generalRMCPPort = port;
    }

    public String getGeneralActiveInterface()
    {
        return generalActiveInterface;
    }

    public void setGeneralActiveInterface(String activeInterface)
    {
        generalActiveInterface = activeInterface;
    }

    public String getGeneralDedicatedLinkMode()
    {
        return generalDedicatedLinkMode;
    }

    public void setGeneralDedicatedLinkMode(String linkMode)
    {
        generalDedicatedLinkMode = linkMode;
    }

    public String getGeneralDedicatedStatus()
    {
        return generalDedicatedStatus;
    }

    public void setGeneralDedicatedStatus(String status)
    {
        generalDedicatedStatus = status;
    }

    public String getGeneralDedicatedSpeed()
    {
        return generalDedicatedSpeed;
    }

    public void setGeneralDedicatedSpeed(String speed)
    {
        generalDedicatedSpeed = speed;
    }

    public String getGeneralDedicatedDuplex()
    {
        return generalDedicatedDuplex;
    }

    public void setGeneralDedicatedDuplex(String duplex)
    {
        generalDedicatedDuplex = duplex;
    }

    public String getGeneralShareStatus()
    {
        return generalShareStatus;
    }

    public void setGeneralShareStatus(String status)
    {
        generalShareStatus = status;
    }

    public String getGeneralShareSpeed()
    {
        return generalShareSpeed;
    }

    public void setGeneralShareSpeed(String speed)
    {
        generalShareSpeed = speed;
    }

    public String getGeneralShareDuplex()
    {
        return generalShareDuplex;
    }

    public void setGeneralShareDuplex(String duplex)
    {
        generalShareDuplex = duplex;
    }
}
