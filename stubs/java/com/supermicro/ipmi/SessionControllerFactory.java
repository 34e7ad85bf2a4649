// Stand-in replacement for the IPMI library: opens a session to the stand-in BMC for a command.
package com.supermicro.ipmi;

import bmc.StandInBmc;

public class SessionControllerFactory
{
    public static ISessionController createSessionControllerWithRetry(IPMIInterfaceConfig config, IPMICommand command)
    {
        if (!StandInBmc.accepts(config.getIp(), config.getUserName(), config.getPassword()))
        {
            return null;
        }
        IPMIInterface session = new IPMIInterface();
        command.setIPMIInterface(session);
        return session;
    }
}
