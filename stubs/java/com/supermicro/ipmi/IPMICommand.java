// Stand-in replacement for the IPMI library: the base of all commands, sent over one session.
package com.supermicro.ipmi;

public abstract class IPMICommand
{
    private IPMIInterface ipmiInterface;

    public IPMICommand(IPMIInterface ipmiInterface)
    {
        this.ipmiInterface = ipmiInterface;
    }

    public IPMIInterface getIPMIInterface()
    {
        return ipmiInterface;
    }

    void setIPMIInterface(IPMIInterface ipmiInterface)
    {
        this.ipmiInterface = ipmiInterface;
    }

    String get(String key) throws IPMIException
    {
        if (null == ipmiInterface)
        {
            throw new IPMIException("No answer from BMC");
        }
        return ipmiInterface.get(key);
    }

    void set(String key, String value) throws IPMIException
    {
        if (null == ipmiInterface)
        {
            throw new IPMIException("No answer from BMC");
        }
        ipmiInterface.set(key, value);
    }

    // For the calls that report no error: null when the BMC does not answer.
    String getQuietly(String key)
    {
        try
        {
            return get(key);
        }
        catch (IPMIException e)
        {
            return null;
        }
    }

    // For the calls that report no error: nothing happens when the BMC does not answer.
    void setQuietly(String key, String value)
    {
        try
        {
            set(key, value);
        }
        catch (IPMIException e)
        {
        }
    }
}
