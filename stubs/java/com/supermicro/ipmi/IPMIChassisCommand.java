// Stand-in replacement for the IPMI library: chassis commands (power state).
package com.supermicro.ipmi;

public class IPMIChassisCommand extends IPMICommand
{
    public IPMIChassisCommand(IPMIInterface ipmiInterface)
    {
        super(ipmiInterface);
    }

    public boolean isPowerOn() throws IPMIException
    {
        return get("chassis.power").equals("on");
    }
}
