// Stand-in replacement for the IPMI library: the BMC host name.
package com.supermicro.ipmi;

public class IPMIOEMHostNameCommand extends IPMICommand
{
    public IPMIOEMHostNameCommand(IPMIInterface ipmiInterface)
    {
        super(ipmiInterface);
    }

    public String getIPMIHostName() throws IPMIException
    {
        return get("hostname");
    }

    public void setIPMIHostName(String hostName) throws IPMIException
    {
        set("hostname", hostName);
    }
}
