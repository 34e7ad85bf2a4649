// Stand-in replacement for the IPMI library: messaging commands (system GUID).
package com.supermicro.ipmi;

import java.nio.ByteBuffer;
import java.util.UUID;

public class IPMIMessagingCommand extends IPMICommand
{
    public IPMIMessagingCommand(IPMIInterface ipmiInterface)
    {
        super(ipmiInterface);
    }

    public byte[] getSystemGUID()
    {
        String guid = getQuietly("guid");
        if (null == guid)
        {
            return null;
        }
        UUID uuid = UUID.fromString(guid);
        return ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array();
    }
}
