package EvriVex;

import com.supermicro.ipmi.IPMIAMIOEMCommand;
import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMILanCommand;
import com.supermicro.ipmi.IPMIOEMHostNameCommand;
import com.supermicro.ipmi.IPMIOEMIpv6Command;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;

import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Reads the BMC network settings into NetworkSettingProperties and writes back only what differs
 * between the loaded and edited copies. Each setting group uses its own IPMI command and session.
 * Every helper returns true, and the callers ignore the result.
 */
public class NetworkSettingPropertiesController
{
    // The paramater of interface configuration
    private IPMIInterfaceConfig interfaceConfig = null;
    private NetworkSettingInterface networkSettingInterface = null;
    
    public NetworkSettingPropertiesController(NetworkSettingInterface settingInterface)
    {
        this.networkSettingInterface = settingInterface;
    }
    
    /**
     * Must be called before load or save; the config is handed to every session the controller
     * opens.
     */
    public void setIPMIInterfaceConfig(IPMIInterfaceConfig interfaceConfig)
    {
        this.interfaceConfig = interfaceConfig;
    }
    
    /**
     * Load all network setting properties
     * @param properties the properties to be loaded
     */
    public void load(NetworkSettingProperties[] properties, boolean isFirstLoad)
    {
        networkSettingInterface.updateStatus(2, isFirstLoad);
        // All BMC traffic runs on this worker thread, off the Swing event thread. The four groups
        // open and close their sessions one after another. A group whose session cannot be created
        // leaves its fields untouched. Only properties[0] is ever written, so the array needs at
        // least one element.
        Thread th = new Thread(()->{
            getIPMIAMIOEMCommand(properties);
            getIPMILanCommand(properties);
            getIPMIOEMIPv6Command(properties);
            getIPMIMiscCommand(properties);
            try
            {
                // The closing status is posted on the event thread, and invokeAndWait holds the
                // worker until it has run. The start status 2 is posted by the caller before the
                // thread starts.
                SwingUtilities.invokeAndWait(()->
                {
                    networkSettingInterface.updateStatus(0, isFirstLoad);
                });
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
            catch (InterruptedException e2)
            {
                e2.printStackTrace();
            }
        });
        th.start();
    }

    /**
     * Save all network setting properties
     * @param backupProp the original properties, loaded from BMC
     * @param currentProp the current properties, changed by user
     */
    public void save(NetworkSettingProperties backupProp, NetworkSettingProperties currentProp)
    {
        networkSettingInterface.updateStatus(3, false);
        // The closing status gets resetSession as its second argument. The start status 3 is
        // posted by the caller's thread.
        Thread th = new Thread(()->{
            boolean resetSession = false;
            resetSession |= setIPMIAMIOEMCommand(backupProp, currentProp);
            resetSession |= setIPMIOEMIpv6Command(backupProp, currentProp);
            resetSession |= setIPMIMiscCommand(backupProp, currentProp);
            // Runs last so that every other group is written before the IPv4 address can change.
            // Only this call can return true: the other three set* groups always return false, so
            // resetSession is true only when a static IPv4 address was written.
            resetSession |= setIPMILanCommand(backupProp, currentProp);
            try
            {
                final boolean parameter = resetSession;
                SwingUtilities.invokeAndWait(()->{
                    this.networkSettingInterface.updateStatus(1, parameter);
                });
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
            catch (InterruptedException e2)
            {
                e2.printStackTrace();
            }
        });
        th.start();
    }
    
    /**
     * Get the LAN setting properties via AMI proprietary command
     * @param properties
     */
    private void getIPMIAMIOEMCommand(NetworkSettingProperties[] properties)
    {
        IPMIAMIOEMCommand command = new IPMIAMIOEMCommand(null);
        // A null controller means no session could be opened. All the reads of this group are then
        // skipped.
        ISessionController sessionController = SessionControllerFactory.createSessionControllerWithRetry(interfaceConfig, command);
        if (null != sessionController)
        {
            getLANInterfaceMode(properties, command);
            getLANInterfaceSupportMask(properties, command);
            getActiveInterface(properties, command);
            getDedicatedLinkMode(properties, command);
            getDedicatedStatus(properties, command);
            getDedicatedSpeed(properties, command);
            getDedicatedDuplexMode(properties, command);
            getShareStatus(properties, command);
            getShareSpeed(properties, command);
            getShareDuplexMode(properties, command);
            sessionController.closeSession();
        }
    }
    
    /**
     * Get the LAN setting properties via standard command
     * @param properties
     */
    private void getIPMILanCommand(NetworkSettingProperties[] properties)
    {
        IPMILanCommand command = new IPMILanCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionControllerWithRetry(interfaceConfig, command);
        if (null != sessionController)
        {
            getLANProtocol(properties, command);
            getIPv4DHCPMode(properties, command);
            getIPv4Address(properties, command);
            getIPv4SubnetMask(properties, command);
            getIPv4Gateway(properties, command);
            getIPv6StaticRouteMode(properties, command);
            getIPv6StaticRouteAddressList(properties, command);
            getMACAddress(properties, command);
            getVLANMode(properties, command);
            getVLANID(properties, command);
            sessionController.closeSession();
        }
    }
    
    /**
     * Get the IPv6 setting properties and the IPv4 DNS server via OEM proprietary command
     * @param properties
     */
    private void getIPMIOEMIPv6Command(NetworkSettingProperties[] properties)
    {
        IPMIOEMIpv6Command command = new IPMIOEMIpv6Command(null);
        ISessionController sessionController = SessionControllerFactory.createSessionControllerWithRetry(interfaceConfig, command);
        if (null != sessionController)
        {
            getIPv4DNSServer(properties, command);
            getIPv6DHCPMode(properties, command);
            getIPv6AddressList(properties, command);
            getIPv6AutoConfigMode(properties, command);
            getIPv6DNSServer(properties, command);
            getIPv6DUID(properties, command);
            sessionController.closeSession();
        }
    }
    
    /**
     * Get Hostname properties and RMCP port properties
     * @param properties
     */
    private void getIPMIMiscCommand(NetworkSettingProperties[] properties)
    {
        IPMIOEMHostNameCommand command = new IPMIOEMHostNameCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionControllerWithRetry(interfaceConfig, command);
        if (null != sessionController)
        {
            getHostname(properties, command);
            sessionController.closeSession();
        }
        // Set even when no hostname session could be opened, because the port is not read from the
        // BMC.
        getRMCPPort(properties);
    }
    
    /**
     * Save the LAN setting properties via AMI proprietary command
     * @param backupProp
     * @param currentProp
     */
    private boolean setIPMIAMIOEMCommand(NetworkSettingProperties backupProp, NetworkSettingProperties currentProp)
    {
        boolean resetSession = false;
        
        IPMIAMIOEMCommand command = new IPMIAMIOEMCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionControllerWithRetry(interfaceConfig, command);
        if (null != sessionController)
        {
            // The session closes whether or not anything was written.
            if (backupProp.isGeneralLanInterfaceModeChanged(currentProp))
            {
                setLANInterfaceMode(currentProp, command);
            }
            sessionController.closeSession();
        }
        return resetSession;
    }
    
    /**
     * Save the LAN setting properties via for standard command
     * @param backupProp
     * @param currentProp
     */
    private boolean setIPMILanCommand(NetworkSettingProperties backupProp, NetworkSettingProperties currentProp)
    {
        boolean resetSession = false;
        
        IPMILanCommand command = new IPMILanCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionControllerWithRetry(interfaceConfig, command);
        if (null != sessionController)
        {
            // Both flags map to one protocol value, so a change to either sends the combined mode.
            if (backupProp.isIPv4EnableChanged(currentProp) || backupProp.isIPv6EnableChanged(currentProp))
            {
                setLANProtocol(currentProp, command);
            }
            // The DHCP mode is written before the static mask, gateway and address. Those three
            // are written only when the current properties are in static mode; otherwise they are
            // never sent.
            if (backupProp.isIPv4DhcpModeChanged(currentProp))
            {
                setIPv4DHCPMode(currentProp, command);
            }
            // Only the entries that differ from the loaded copy are sent; unchanged settings cause
            // no traffic.
            if (currentProp.isIPv4StaticMode() && backupProp.isIPv4SubMaskChanged(currentProp))
            {
                setIPv4SubnetMask(currentProp, command);
            }
            if (currentProp.isIPv4StaticMode() && backupProp.isIPv4GatewayChanged(currentProp))
            {
                setIPv4Gateway(currentProp, command);
            }
            if (backupProp.isIPv6EnableStaticRouteChanged(currentProp))
            {
                setIPv6StaticRouteMode(currentProp, command);
            }
            if (backupProp.isIPv6PrefixRouteListChanged(currentProp))
            {
                setIPv6RoutePrefixAddressList(currentProp, command);
            }
            if (backupProp.isIPv6RouterAddressListChanged(currentProp))
            {
                setIPv6StaticRouteAddressList(currentProp, command);
            }
            if (backupProp.isGeneralEnableVLANChanged(currentProp))
            {
                setVLANMode(currentProp, command);
            }
            if (backupProp.isGeneralVLANIDChanged(currentProp))
            {
                setVLANID(currentProp, command);
            }
            // Kept as the final write of this session and the only one that sets resetSession, so
            // that protocol, mask, gateway, route and VLAN writes all go out before the address
            // changes.
            if (currentProp.isIPv4StaticMode() && backupProp.isIPv4AddressChanged(currentProp))
            {
                setIPv4Address(currentProp, command);
                resetSession = true;
            }
            sessionController.closeSession();
        }
        return resetSession;
    }
    
    /**
     * Save the IPv6 setting properties and the IPv4 DNS server via OEM proprietary command
     * @param backupProp
     * @param currentProp
     */
    private boolean setIPMIOEMIpv6Command(NetworkSettingProperties backupProp, NetworkSettingProperties currentProp)
    {
        boolean resetSession = false;
        
        IPMIOEMIpv6Command command = new IPMIOEMIpv6Command(null);
        ISessionController sessionController = SessionControllerFactory.createSessionControllerWithRetry(interfaceConfig, command);
        if (null != sessionController)
        {
            // The IPv4 DNS servers are written only in static IPv4 mode, and both go out together
            // if either changed.
            if (currentProp.isIPv4StaticMode() && (backupProp.isIPv4PrimaryDNSServerChanged(currentProp) ||
                backupProp.isIPv4SecondaryDNSServerChanged(currentProp)))
            {
                setIPv4DNSServer(currentProp, command);
            }
            if (backupProp.isIPv6DhcpModeChanged(currentProp))
            {
                setIPv6DHCPMode(currentProp, command);
            }
            // Pending additions are folded into the current list first, then pending deletions.
            // The diff below then works on the merged list.
            if (currentProp.isIPv6AddressPendingAddChanged())
            {
                currentProp.setIPv6AddressList(currentProp.getIPv6AddressPendingAdd(), true);
            }
            if (currentProp.isIPv6AddressPendingDelChanged())
            {
                currentProp.setIPv6AddressList(currentProp.getIPv6AddressPendingDel(), false);
            }
            // Called unconditionally because it only sends differences. If the lists are equal,
            // nothing is sent.
            setIPv6AddressList(backupProp, currentProp, command);
            if (backupProp.isIPv6EnableAutoConfigChanged(currentProp))
            {
                setIPv6AutoConfigMode(currentProp, command);
            }
            if (backupProp.isIPv6DNSServerChanged(currentProp))
            {
                setIPv6DNSServer(currentProp, command);
            }
            sessionController.closeSession();
        }
        return resetSession;
    }
    
    /**
     * Save the Hostname properties via OEM proprietary command
     * @param backupProp
     * @param currentProp
     */
    private boolean setIPMIMiscCommand(NetworkSettingProperties backupProp, NetworkSettingProperties currentProp)
    {
        boolean resetSession = false;
        
        IPMIOEMHostNameCommand command = new IPMIOEMHostNameCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionControllerWithRetry(interfaceConfig, command);
        if (null != sessionController)
        {
            if (backupProp.isGeneralHostnameChanged(currentProp))
            {
                setHostname(currentProp, command);
            }
            sessionController.closeSession();
        }
        return resetSession;
    }
    
    /**
     * Get the LAN protocol mode
     * @param properties the properties to be set
     * @param command the IPMI standard command to access BMC
     */
    private boolean getLANProtocol(NetworkSettingProperties[] properties, IPMILanCommand command)
    {
        if (null != command)
        {
            try
            {
                // Mode 0 is IPv4 only, 1 is IPv6 only and 2 is both. Any other value turns both
                // off.
                int mode = command.getIPProtocol();
                properties[0].setIPv4Enable(mode == 0 || mode == 2);
                properties[0].setIPv6Enable(mode == 1 || mode == 2);
                properties[0].setIPv6ProtocolSupport(true);
            }
            catch (IPMIException e)
            {
                properties[0].setIPv4Enable(true);
                properties[0].setIPv6Enable(false);
                properties[0].setIPv6ProtocolSupport(false);
            }
        }
        return true;
    }
    
    /**
     * Get the IPv4 DHCP mode
     * @param properties the properties to be set
     * @param command the IPMI standard command to access BMC
     */
    private boolean getIPv4DHCPMode(NetworkSettingProperties[] properties, IPMILanCommand command)
    {
        if (null != command)
        {
            properties[0].setIPv4DhcpMode(command.getLanSettingType());
        }
        return true;
    }
    
    /**
     * Get the IPv4 address
     * @param properties
     * @param command
     */
    private boolean getIPv4Address(NetworkSettingProperties[] properties, IPMILanCommand command)
    {
        if (null != command)
        {
            properties[0].setIPv4Address(command.getIP());
        }
        return true;
    }
    
    /**
     * Get the IPv4 subnet mask
     * @param properties
     * @param command
     */
    private boolean getIPv4SubnetMask(NetworkSettingProperties[] properties, IPMILanCommand command)
    {
        if (null != command)
        {
            properties[0].setIPv4SubMask(command.getSubnetMask());
        }
        return true;
    }
    
    /**
     * Get the IPv4 default gateway
     * @param properties
     * @param command
     */
    private boolean getIPv4Gateway(NetworkSettingProperties[] properties, IPMILanCommand command)
    {
        if (null != command)
        {
            properties[0].setIPv4Gateway(command.getGatewayIP());
        }
        return true;
    }
    
    /**
     * Get the IPv4 DNS server
     * @param properties the properties to be set
     * @param command the IPMI OEM command to access BMC
     */
    private boolean getIPv4DNSServer(NetworkSettingProperties[] properties, IPMIOEMIpv6Command command)
    {
        if (null != command)
        {
            try
            {
                byte[] dns = command.getIPV4DNS();
                if (null != dns && dns.length > 0)
                {
                    boolean primaryAddress = true;
                    StringBuilder builder1 = new StringBuilder();
                    StringBuilder builder2 = new StringBuilder();
                    for (int i = 0; i < dns.length; ++i)
                    {
                        if (dns[i] == 0)
                        {
                            primaryAddress = false;
                            continue;
                        }
                        if (primaryAddress)
                        {
                            builder1.append((char) dns[i]);
                        }
                        else
                        {
                            builder2.append((char) dns[i]);
                        }
                    }
                    properties[0].setIPv4PrimaryDNSServer(builder1.toString(), false);
                    properties[0].setIPv4SecondaryDNSServer(builder2.toString(), false);
                }
                else
                {
                    properties[0].setIPv4PrimaryDNSServer("", false);
                    properties[0].setIPv4SecondaryDNSServer("", false);
                }
            }
            catch (IPMIException e)
            {
                properties[0].setIPv4PrimaryDNSServer("", false);
                properties[0].setIPv4SecondaryDNSServer("", false);
            }
        }
        return true;
    }
    
    /**
     * Get the IPv6 DHCP mode
     * @param properties the properties to be set
     * @param command the IPMI OEM command to access BMC
     */
    private boolean getIPv6DHCPMode(NetworkSettingProperties[] properties, IPMIOEMIpv6Command command)
    {
        if (null != command)
        {
            // A failed read leaves the previously stored mode unchanged; the same holds for the
            // other empty catch blocks below.
            try
            {
                properties[0].setIPv6DhcpMode(command.getIPV6DHCPMode());
            }
            catch (IPMIException e)
            {
            }
        }
        return true;
    }
    
    /**
     * Get the IPv6 address list
     * @param properties the properties to be set
     * @param command the IPMI OEM command to access BMC
     */
    private boolean getIPv6AddressList(NetworkSettingProperties[] properties, IPMIOEMIpv6Command command)
    {
        if (null != command)
        {
            byte[] addressBytes = null;
            try
            {
                addressBytes = command.getIPV6AddressList();
            }
            catch (IPMIException e)
            {
            }
            // On a failed read addressBytes stays null, and the previously held address list is
            // left unchanged.
            if (null != addressBytes)
            {
                // Each entry is 16 address bytes followed by 1 prefix length byte
                int counts = addressBytes.length/17;
                final int bytesLength = 17;
                List<String> addressList = new ArrayList<String>();
                for (int idx = 0; idx < counts; ++idx)
                {
                    byte[] temp = Arrays.copyOfRange(addressBytes, idx*bytesLength, idx*bytesLength+bytesLength);
                    List<String> stringList = NetworkSettingUtility.bytesToHexStringList(temp);
                    StringBuffer strBuffer = new StringBuffer();
                    // strIdx runs 0, 2, ..., 16. For 0 to 14 it emits eight colon-separated groups
                    // of two bytes each. At 16 it emits "/" and the seventeenth byte in decimal.
                    // For example, a last byte of hex 40 gives "/64".
                    for (int strIdx = 0; strIdx < bytesLength; strIdx += 2)
                    {
                        if (strIdx < bytesLength - 1)
                        {
                            if (strIdx != 0)
                            {
                                strBuffer.append(":");
                            }
                            strBuffer.append(stringList.get(strIdx));
                            strBuffer.append(stringList.get(strIdx+1));
                        }
                        else
                        {
                            strBuffer.append("/");
                            strBuffer.append(Integer.parseInt(stringList.get(stringList.size()-1), 16));
                        }
                    }
                    addressList.add(NetworkSettingUtility.shortenAddress(strBuffer.toString(), true));
                }
                properties[0].setIPv6AddressList(addressList);
            }
        }
        return true;
    }
    
    /**
     * Get the IPv6 auto-configuration mode
     * @param properties the properties to be set
     * @param command the IPMI OEM command to access BMC
     */
    private boolean getIPv6AutoConfigMode(NetworkSettingProperties[] properties, IPMIOEMIpv6Command command)
    {
        if (null != command)
        {
            try
            {
                properties[0].setIPv6EnableAutoConfig(command.isAutoConfig());
            }
            catch (IPMIException e)
            {
            }
        }
        return true;
    }
    
    /**
     * Get the IPv6 DNS
     * @param properties the properties to be set
     * @param command the IPMI OEM command to access BMC
     */
    private boolean getIPv6DNSServer(NetworkSettingProperties[] properties, IPMIOEMIpv6Command command)
    {
        if (null != command)
        {
            try
            {
                // The reply is text, which is shortened before it is stored. A null reply or a
                // failed read stores "".
                byte[] dns = command.getIPV6DNS();
                if (dns != null)
                {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < dns.length; ++i)
                    {
                        builder.append((char) dns[i]);
                    }
                    properties[0].setIPv6DNSServer(NetworkSettingUtility.shortenAddress(builder.toString(), false));
                }
                else
                {
                    properties[0].setIPv6DNSServer("");
                }
            }
            catch (IPMIException e)
            {
                properties[0].setIPv6DNSServer("");
            }
        }
        return true;
    }
    
    /**
     * Get the IPv6 DUID
     * @param properties the properties to be set
     * @param command the IPMI OEM command to access BMC
     */
    private boolean getIPv6DUID(NetworkSettingProperties[] properties, IPMIOEMIpv6Command command)
    {
        if (null != command)
        {
            try
            {
                // Each DUID byte becomes a hex string followed by a space, so the stored text ends
                // with a space.
                List<String> stringList = NetworkSettingUtility.bytesToHexStringList(command.getDuid());
                StringBuffer stringBuffer = new StringBuffer();
                for (String str : stringList)
                {
                    stringBuffer.append(str + " ");
                }
                properties[0].setIPv6DUID(stringBuffer.toString());
            }
            catch (IPMIException e)
            {
            }
        }
        return true;
    }
    
    /**
     * Get the IPv6 static route mode
     * @param properties the properties to be set
     * @param command the IPMI standard command to access BMC
     */
    private boolean getIPv6StaticRouteMode(NetworkSettingProperties[] properties, IPMILanCommand command)
    {
        if (null != command)
        {
            try
            {
                properties[0].setIPv6EnableStaticRoute(command.isRouteStaticEnabled());
            }
            catch (IPMIException e)
            {
            }
        }
        return true;
    }
    
    /**
     * Get the IPv6 route address list
     * @param properties the properties to be set
     * @param command the IPMI standard command to access BMC
     */
    private boolean getIPv6StaticRouteAddressList(NetworkSettingProperties[] properties, IPMILanCommand command)
    {
        if (null != command)
        {
            // Both router addresses are always stored. The prefix list gets 0, 1 or 2
            // "address/length" entries depending on where a read fails.
            List<String> addressList = new ArrayList<String>();
            List<String> prefixList = new ArrayList<String>();
            addressList.add(NetworkSettingUtility.standardizeAddress(command.getStaticRouterIP1(), false));
            addressList.add(NetworkSettingUtility.standardizeAddress(command.getStaticRouterIP2(), false));
            try
            {
                prefixList.add(NetworkSettingUtility.standardizeAddress(command.getStaticRouterPrefixValue1(), false) + "/" + command.getStaticRouterPrefixLength1());
                prefixList.add(NetworkSettingUtility.standardizeAddress(command.getStaticRouterPrefixValue2(), false) + "/" + command.getStaticRouterPrefixLength2());
            }
            catch (IPMIException e)
            {
            }
            properties[0].setIPv6RouterAddressList(addressList);
            properties[0].setIPv6PrefixRouteList(prefixList);
        }
        return true;
    }
    
    /**
     * Get hostname
     * @param properties the properties to be set
     * @param command the IPMI OEM command to access BMC
     */
    private boolean getHostname(NetworkSettingProperties[] properties, IPMIOEMHostNameCommand command)
    {
        if (null != command)
        {
            // Any exception is caught here, not only IPMIException.
            try
            {
                properties[0].setGeneralHostname(command.getIPMIHostName());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }
    
    /**
     * Get MAC address
     * @param properties
     * @param command
     */
    private boolean getMACAddress(NetworkSettingProperties[] properties, IPMILanCommand command)
    {
        if (null != command)
        {
            properties[0].setGeneralMACAddress(command.getMAC());
        }
        return true;
    }
    
    /**
     * Get VLAN mode
     * @param properties
     * @param command
     */
    private boolean getVLANMode(NetworkSettingProperties[] properties, IPMILanCommand command)
    {
        if (null != command)
        {
            try
            {
                properties[0].setGeneralEnableVLAN(command.isVLANEnabled());
            }
            catch (IPMIException e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }
    
    /**
     * Get VLAN ID
     * @param properties
     * @param command
     */
    private boolean getVLANID(NetworkSettingProperties[] properties, IPMILanCommand command)
    {
        if (null != command)
        {
            try
            {
                // The VLAN tag is kept as a string, matching how setVLANID parses it back with
                // Integer.valueOf.
                properties[0].setGeneralVLANID(String.valueOf(command.getVLANTag()));
            }
            catch (IPMIException e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Get LAN interface mode
     * @param properties
     * @param command
     */
    private boolean getLANInterfaceMode(NetworkSettingProperties[] properties, IPMIAMIOEMCommand command)
    {
        if (null != command)
        {
            try
            {
                properties[0].setGeneralLanInterfaceMode(command.getLANMode());
            }
            catch (IPMIException e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }
    
    /**
     * Get LAN interface support mask
     * @param properties
     * @param command
     */
    private boolean getLANInterfaceSupportMask(NetworkSettingProperties[] properties, IPMIAMIOEMCommand command)
    {
        if (null != command)
        {
            try
            {
                properties[0].setGeneralLanInterfaceSupportMask(command.getLANModeCap());
            }
            catch (IPMIException e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * RMCP port
     * @param properties
     */
    private boolean getRMCPPort(NetworkSettingProperties[] properties)
    {
        // A fixed value, the standard IPMI RMCP port, not queried from the BMC.
        String port = "623";
        properties[0].setGeneralRMCPPort(port);
        return true;
    }
    
    /**
     * Active interface
     * @param properties
     * @param command
     */
    private boolean getActiveInterface(NetworkSettingProperties[] properties, IPMIAMIOEMCommand command)
    {
        if (null != command)
        {
            try
            {
                // Needs only two bytes, unlike the 9-byte checks below. Byte 1 equal to 0 means
                // the dedicated port is active, and any other value means the shared port. A
                // shorter reply leaves the stored value unchanged.
                final int offset = 1;
                String activeInterface;
                byte[] status = command.getNetworkLinkStatus();
                if (null != status && status.length > offset)
                {
                    activeInterface = status[offset] == 0 ? "Dedicate" : "Share";
                    properties[0].setGeneralActiveInterface(activeInterface);
                }
            }
            catch (IPMIException e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Dedicated link mode
     * @param properties
     * @param command
     */
    private boolean getDedicatedLinkMode(NetworkSettingProperties[] properties, IPMIAMIOEMCommand command)
    {
        if (null != command)
        {
            try
            {
                String linkMode = null;
                // Codes 0 to 5 map to the labels below; any other code is stored as "Unknown".
                int mode = command.getNetworkLinkConfig();
                if (mode == 0)
                {
                    linkMode = "Auto Negotiation";
                }
                else if (mode == 1)
                {
                    linkMode = "10M Half Duplex";
                }
                else if (mode == 2)
                {
                    linkMode = "10M Full Duplex";
                }
                else if (mode == 3)
                {
                    linkMode = "100M Half Duplex";
                }
                else if (mode == 4)
                {
                    linkMode = "100M Full Duplex";
                }
                else if (mode == 5)
                {
                    linkMode = "1G Full Duplex";
                }
                else
                {
                    linkMode = "Unknown";
                }
                properties[0].setGeneralDedicatedLinkMode(linkMode);
            }
            catch (IPMIException e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }
    
    /**
     * Dedicated status
     * @param properties
     * @param command
     */
    private boolean getDedicatedStatus(NetworkSettingProperties[] properties, IPMIAMIOEMCommand command)
    {
        if (null != command)
        {
            try
            {
                // The status reply must be exactly 9 bytes. Byte 4 is the dedicated link state,
                // where 0 means disconnected. Any other length leaves the stored value unchanged.
                final int NETWORK_LINK_STATUS_LENGTH = 9;
                final int LINK_STATUS_OFFSET = 4;
                byte[] status = command.getNetworkLinkStatus();
                if (null != status && status.length == NETWORK_LINK_STATUS_LENGTH)
                {
                    properties[0].setGeneralDedicatedStatus(status[LINK_STATUS_OFFSET] == 0 ? "Disconnected" : "Connected");
                }
            }
            catch (IPMIException e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }
    
    /**
     * Dedicated speed
     * @param properties
     * @param command
     */
    private boolean getDedicatedSpeed(NetworkSettingProperties[] properties, IPMIAMIOEMCommand command)
    {
        if (null != command)
        {
            try
            {
                final int NETWORK_LINK_STATUS_LENGTH = 9;
                final int LINK_STATUS_OFFSET = 4;
                final int LINK_SPEED_OFFSET = 5;
                // Starts empty, so a status reply of the wrong length stores "". A disconnected
                // link stores "Unknown". Speed codes at byte 5 are 0 for 10M, 1 for 100M, 2 for 1G
                // and 3 for 10G.
                String speed = "";
                byte[] status = command.getNetworkLinkStatus();
                if (null != status && status.length == NETWORK_LINK_STATUS_LENGTH)
                {
                    if (status[LINK_STATUS_OFFSET] != 0)
                    {
                        if (status[LINK_SPEED_OFFSET] == 0)
                        {
                            speed = "10M";
                        }
                        else if (status[LINK_SPEED_OFFSET] == 1)
                        {
                            speed = "100M";
                        }
                        else if (status[LINK_SPEED_OFFSET] == 2)
                        {
                            speed = "1G";
                        }
                        else if (status[LINK_SPEED_OFFSET] == 3)
                        {
                            speed = "10G";
                        }
                        else
                        {
                            speed = "Unknown";
                        }
                    }
                    else
                    {
                        speed = "Unknown";
                    }
                }
                properties[0].setGeneralDedicatedSpeed(speed);
            }
            catch (IPMIException e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Dedicated duplex mode
     * @param properties
     * @param command
     */
    private boolean getDedicatedDuplexMode(NetworkSettingProperties[] properties, IPMIAMIOEMCommand command)
    {
        if (null != command)
        {
            try
            {
                final int NETWORK_LINK_STATUS_LENGTH = 9;
                final int LINK_STATUS_OFFSET = 4;
                final int LINK_DUPLEX_OFFSET = 3;
                // Duplex is taken from byte 3 only when the link is up (byte 4 is non-zero). A
                // wrong length leaves the stored value unchanged.
                byte[] status = command.getNetworkLinkStatus();
                if (null != status && status.length == NETWORK_LINK_STATUS_LENGTH)
                {
                    if (status[LINK_STATUS_OFFSET] != 0)
                    {
                        properties[0].setGeneralDedicatedDuplex(status[LINK_DUPLEX_OFFSET] == 0 ? "Half Duplex" : "Full Duplex");
                    }
                    else
                    {
                        properties[0].setGeneralDedicatedDuplex("Unknown");
                    }
                }
            }
            catch (IPMIException e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }
    
    /**
     * Share status
     * @param properties
     * @param command
     */
    private boolean getShareStatus(NetworkSettingProperties[] properties, IPMIAMIOEMCommand command)
    {
        if (null != command)
        {
            try
            {
                final int NETWORK_LINK_STATUS_LENGTH = 9;
                // The shared port uses byte 7 for its link state.
                final int LINK_STATUS_OFFSET = 7;
                byte[] status = command.getNetworkLinkStatus();
                if (null != status && status.length == NETWORK_LINK_STATUS_LENGTH)
                {
                    properties[0].setGeneralShareStatus(status[LINK_STATUS_OFFSET] == 0 ? "Disconnected" : "Connected");
                }
            }
            catch (IPMIException e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }
    
    /**
     * Share speed
     * @param properties
     * @param command
     */
    private boolean getShareSpeed(NetworkSettingProperties[] properties, IPMIAMIOEMCommand command)
    {
        if (null != command)
        {
            try
            {
                final int NETWORK_LINK_STATUS_LENGTH = 9;
                final int LINK_SPEED_OFFSET = 8;
                String speed = "";
                byte[] status = command.getNetworkLinkStatus();
                if (null != status && status.length == NETWORK_LINK_STATUS_LENGTH)
                {
                    // Byte 8 holds a combined speed and duplex code. 1 and 2 are 10M, 3 to 5 are
                    // 100M, 6 and 7 are 1G and 8 is 10G. Bytes are signed, so values of 128 and
                    // above read as negative and fall to "Unknown". A wrong length stores "".
                    int state = status[LINK_SPEED_OFFSET];
                    switch(state)
                    {
                        case 1:
                        case 2:
                            speed = "10M";
                            break;
                        case 3:
                        case 4:
                        case 5:
                            speed = "100M";
                            break;
                        case 6:
                        case 7:
                            speed = "1G";
                            break;
                        case 8:
                            speed = "10G";
                            break;
                        default:
                            speed = "Unknown";
                    }
                }
                properties[0].setGeneralShareSpeed(speed);
            }
            catch (IPMIException e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Share duplex mode
     * @param properties
     * @param command
     */
    private boolean getShareDuplexMode(NetworkSettingProperties[] properties, IPMIAMIOEMCommand command)
    {
        if (null != command)
        {
            try
            {
                final int NETWORK_LINK_STATUS_LENGTH = 9;
                final int LINK_SPEED_OFFSET = 8;
                String duplexMode  = null;
                byte[] status = command.getNetworkLinkStatus();
                if (null != status && status.length == NETWORK_LINK_STATUS_LENGTH)
                {
                    // This uses the same code as getShareSpeed. 1, 3 and 6 are half duplex; 2, 4,
                    // 5 and 7 are full duplex. 8 (10G) has no duplex entry and is stored as
                    // "Unknown". A wrong length leaves the stored value unchanged.
                    int state = status[LINK_SPEED_OFFSET];
                    switch(state)
                    {
                        case 1:
                        case 3:
                        case 6:
                            duplexMode = "Half Duplex";
                            break;
                        case 2:
                        case 4:
                        case 5:
                        case 7:
                            duplexMode = "Full Duplex";
                            break;
                        default:
                            duplexMode = "Unknown";
                    }
                    properties[0].setGeneralShareDuplex(duplexMode);
                }
            }
            catch (IPMIException e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }
    
    /**
     * Set the LAN protocol
     * @param property
     * @param command
     */
    private boolean setLANProtocol(NetworkSettingProperties property, IPMILanCommand command)
    {
        if (null != command)
        {
            try
            {
                // The inverse of getLANProtocol's mapping. IPv4 only gives 0, IPv6 only gives 1
                // and both give 2. Neither enabled also gives 0.
                byte mode = 0;
                if (property.isIPv4Enable()) mode = 0;
                if (property.isIPv6Enable()) mode = 1;
                if (property.isIPv4Enable() && property.isIPv6Enable()) mode = 2;
                command.setIPProtocol(mode);
            }
            catch (IPMIException e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }
    
    /**
     * Set the IPv4 DHCP mode
     * @param property
     * @param command
     */
    private boolean setIPv4DHCPMode(NetworkSettingProperties property, IPMILanCommand command)
    {
        if (null != command)
        {
            // The stored mode is narrowed to a byte; only its low 8 bits are sent.
            command.setLanSettingType((byte) property.getIpv4DhcpMode());
        }
        return true;
    }
    
    /**
     * Set the IPv4 address
     * @param property
     * @param command
     */
    private boolean setIPv4Address(NetworkSettingProperties property, IPMILanCommand command)
    {
        if (null != command)
        {
            command.setIP(property.getIPv4Address());
        }
        return true;
    }
    
    /**
     * Set the IPv4 subnet mask
     * @param property
     * @param command
     */
    private boolean setIPv4SubnetMask(NetworkSettingProperties property, IPMILanCommand command)
    {
        if (null != command)
        {
            command.setSubnetMask(property.getIPv4SubMask());
        }
        return true;
    }
    
    /**
     * Set the IPv4 gateway
     * @param property
     * @param command
     */
    private boolean setIPv4Gateway(NetworkSettingProperties property, IPMILanCommand command)
    {
        if (null != command)
        {
            command.setGatewayIP(property.getIPv4Gateway());
        }
        return true;
    }
    
    /**
     * Set the IPv4 DNS server
     * @param property the properties to be saved
     * @param command the IPMI OEM command to access BMC
     */
    private boolean setIPv4DNSServer(NetworkSettingProperties property, IPMIOEMIpv6Command command)
    {
        if (null != command)
        {
            try
            {
                boolean isPrimaryDNSEmpty = null == property.getIPv4PrimaryDNSServer() || property.getIPv4PrimaryDNSServer().isEmpty();
                boolean isSecondaryDNSEmpty = null == property.getIPv4SecondaryDNSServer() || property.getIPv4SecondaryDNSServer().isEmpty();
                if (isPrimaryDNSEmpty && isSecondaryDNSEmpty)
                {
                    command.clearIPV4DNS();
                }
                else
                {
                    String[] primarySubAddr = (isPrimaryDNSEmpty ? "0.0.0.0" : property.getIPv4PrimaryDNSServer()).split("\\.");
                    String[] secondarySubAddr = (isSecondaryDNSEmpty ? "0.0.0.0" : property.getIPv4SecondaryDNSServer()).split("\\.");
                    ByteBuffer byteBuffer = ByteBuffer.allocate(8);
                    // Each part must be a decimal integer; otherwise NumberFormatException is
                    // thrown, and the write is skipped like a BMC error. byteValue keeps the low 8
                    // bits, so 200 is stored as -56 with the same bit pattern. More than four parts
                    // in total per side overflows the 8-byte buffer and throws
                    // BufferOverflowException, also caught. Fewer parts leave trailing zero bytes.
                    for (String value : primarySubAddr)
                    {
                        byteBuffer.put(Integer.valueOf(value).byteValue());
                    }
                    for (String value : secondarySubAddr)
                    {
                        byteBuffer.put(Integer.valueOf(value).byteValue());
                    }
                    command.setIPV4DNS(byteBuffer.array());
                }
            }
            catch (IPMIException | RuntimeException e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }
    
    /**
     * Set the IPv6 DHCP mode
     * @param property the properties to be saved
     * @param command the IPMI OEM command to access BMC
     */
    private boolean setIPv6DHCPMode(NetworkSettingProperties property, IPMIOEMIpv6Command command)
    {
        if (null != command)
        {
            try
            {
                command.setIPV6DHCPMode(property.getIpv6DhcpMode());
            }
            catch (IPMIException e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }
    
    /**
     * Set the IPv6 address list
     * @param backupProperty the original properties, loaded from BMC
     * @param property the properties to be set
     * @param command the IPMI OEM command to access BMC
     */
    private boolean setIPv6AddressList(NetworkSettingProperties backupProperty, NetworkSettingProperties property, IPMIOEMIpv6Command command)
    {
        // Diffs two lists by exact string match. Entries in the current list but not in the backup
        // are sent with true. Entries in the backup but not in the current list are sent with
        // false. The same address written in a different notation counts as both a removal and an
        // addition. Each address is sent on its own, so a failure skips only that entry.
        if (null != command)
        {
            for (String addressStr : property.getIPv6AddressList())
            {
                if (!backupProperty.getIPv6AddressList().contains(addressStr))
                {
                    byte[] addressBytes = NetworkSettingUtility.ipv6IPStrToBytes(NetworkSettingUtility.extendedAddress(addressStr, true));
                    try
                    {
                        command.setIPV6Address(addressBytes, true);
                    }
                    catch (IPMIException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            for (String addressStr : backupProperty.getIPv6AddressList())
            {
                if (!property.getIPv6AddressList().contains(addressStr))
                {
                    byte[] addressBytes = NetworkSettingUtility.ipv6IPStrToBytes(NetworkSettingUtility.extendedAddress(addressStr, true));
                    try
                    {
                        command.setIPV6Address(addressBytes, false);
                    }
                    catch (IPMIException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * Set the IPv6 auto configure mode
     * @param property the properties to be saved
     * @param command the IPMI OEM command to access BMC
     */
    private boolean setIPv6AutoConfigMode(NetworkSettingProperties property, IPMIOEMIpv6Command command)
    {
        if (null != command)
        {
            try
            {
                command.setAutoConfigMode(property.isIPv6AutoConfigEnable());
            }
            catch (IPMIException e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }
    
    /**
     * Set the IPv6 DNS server
     * @param property the properties to be saved
     * @param command the IPMI OEM command to access BMC
     */
    private boolean setIPv6DNSServer(NetworkSettingProperties property, IPMIOEMIpv6Command command)
    {
        if (null != command)
        {
            try
            {
                // A null or empty server clears the IPv6 DNS on the BMC. Otherwise the expanded
                // form of the address is sent.
                if (null == property.getIPv6DNSServer() || property.getIPv6DNSServer().isEmpty())
                {
                    command.clearIPV6DNS();
                }
                else
                {
                    command.setIPV6DNS(NetworkSettingUtility.extendedAddress(property.getIPv6DNSServer(), false));
                }
            }
            catch (IPMIException e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }
    
    /**
     * Set the IPv6 static route mode
     * @param property the properties to be saved
     * @param command the IPMI standard command to access BMC
     */
    private boolean setIPv6StaticRouteMode(NetworkSettingProperties property, IPMILanCommand command)
    {
        if (null != command)
        {
            try
            {
                command.setRouteStatus(property.isIPv6StaticRouteEnable());
            }
            catch (IPMIException e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }
    
    /**
     * Set the IPv6 static route address list
     * @param property the properties to be saved
     * @param command the IPMI standard command to access BMC
     */
    private boolean setIPv6StaticRouteAddressList(NetworkSettingProperties property, IPMILanCommand command)
    {
        if (null != command)
        {
            try
            {
                // The list must hold at least two entries. Index 0 goes to router 1 and index 1 to
                // router 2.
                command.setStaticRouterAddress(1, NetworkSettingUtility.extendedAddress(property.getIPv6RouterAddressList().get(0), false));
                command.setStaticRouterAddress(2, NetworkSettingUtility.extendedAddress(property.getIPv6RouterAddressList().get(1), false));
            }
            catch (IPMIException e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }
    
    /**
     * Set the IPv6 static route prefix address
     * @param property the properties to be saved
     * @param command the IPMI standard command to access BMC
     */
    private boolean setIPv6RoutePrefixAddressList(NetworkSettingProperties property, IPMILanCommand command)
    {
        if (null != command)
        {
            // Slots are numbered from 1 in list order. id advances even when a write fails, so
            // later entries keep their slot. Each entry must be "address/length" with a numeric
            // length. Without a "/", an ArrayIndexOutOfBoundsException is thrown. A non-numeric
            // length throws NumberFormatException. Either skips the entry like a BMC error.
            int id = 1;
            for (String str : property.getIPv6PrefixRouteList())
            {
                try
                {
                    String addressStr = str.split("/")[0];
                    String prefixStr = str.split("/")[1];
                    command.setStaticRouterPrefixValue(id, NetworkSettingUtility.extendedAddress(addressStr, false));
                    command.setStaticRouterPrefixLength(id, Integer.valueOf(prefixStr));
                }
                catch (IPMIException | RuntimeException e)
                {
                    e.printStackTrace();
                }
                id++;
            }
        }
        return true;
    }
    
    /**
     * Set the BMC hostname
     * @param property the properties to be saved
     * @param command the IPMI OEM command to access BMC
     */
    private boolean setHostname(NetworkSettingProperties property, IPMIOEMHostNameCommand command)
    {
        if (null != command)
        {
            try
            {
                command.setIPMIHostName(property.getGeneralHostname());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }
    
    /**
     * Set the VLAN mode
     * @param property the properties to be saved
     * @param command the IPMI standard command to access BMC
     */
    private boolean setVLANMode(NetworkSettingProperties property, IPMILanCommand command)
    {
        if (null != command)
        {
            try
            {
                // setVLANMode and setVLANID send the same call with both the enable flag and the
                // ID. When both have changed, the call is sent twice. A VLAN ID that does not
                // parse as an integer skips the call like a BMC error.
                command.setVLANEnabled(property.isGeneralVLANEnable(), Integer.valueOf(property.getGeneralVLANID()));
            }
            catch (IPMIException | NumberFormatException e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }
    
    /**
     * Set the VLAN ID
     * @param property the properties to be saved
     * @param command the IPMI standard command to access BMC
     */
    private boolean setVLANID(NetworkSettingProperties property, IPMILanCommand command)
    {
        if (null != command)
        {
            try
            {
                command.setVLANEnabled(property.isGeneralVLANEnable(), Integer.valueOf(property.getGeneralVLANID()));
            }
            catch (IPMIException | NumberFormatException e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Set the LAN interface mode
     * @param property the properties to be saved
     * @param command the AMI OEM command to access BMC
     */
    private boolean setLANInterfaceMode(NetworkSettingProperties property, IPMIAMIOEMCommand command)
    {
        if (null != command)
        {
            try
            {
                // The interface mode is narrowed to a byte; only its low 8 bits are sent.
                command.setLANMode((byte) property.getGeneralLanInterfaceMode());
            }
            catch (IPMIException e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }
}
