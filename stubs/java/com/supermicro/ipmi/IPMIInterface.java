// Stand-in replacement for the IPMI library: an open session to the stand-in BMC.
package com.supermicro.ipmi;

import bmc.StandInBmc;

public class IPMIInterface implements ISessionController
{
    private boolean closed = false;

    String get(String key) throws IPMIException
    {
        checkOpen();
        return StandInBmc.get(key);
    }

    void set(String key, String value) throws IPMIException
    {
        checkOpen();
        StandInBmc.set(key, value);
    }

    public void closeSession()
    {
        closed = true;
    }

    private void checkOpen() throws IPMIException
    {
        if (closed)
        {
            throw new IPMIException("Session is closed");
        }
    }
}
