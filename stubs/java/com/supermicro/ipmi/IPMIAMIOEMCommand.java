// Stand-in replacement for the IPMI library: LAN interface mode and link status.
package com.supermicro.ipmi;

import java.util.List;

public class IPMIAMIOEMCommand extends IPMICommand
{
    // Index = dedicated speed code
    private static final List<String> DEDICATED_SPEEDS = List.of("10", "100", "1000", "10000");
    // Index = share speed and duplex code (5 is not produced)
    private static final List<String> SHARE_LINKS = List.of("down", "10 half", "10 full", "100 half", "100 full", "", "1000 half", "1000 full", "10000 full");

    public IPMIAMIOEMCommand(IPMIInterface ipmiInterface)
    {
        super(ipmiInterface);
    }

    public int getLANMode() throws IPMIException
    {
        return Integer.parseInt(get("lan.mode"));
    }

    public int getLANModeCap() throws IPMIException
    {
        return Integer.parseInt(get("lan.mode.support"));
    }

    public int getNetworkLinkConfig() throws IPMIException
    {
        return Integer.parseInt(get("link.config"));
    }

    public void setLANMode(byte mode) throws IPMIException
    {
        set("lan.mode", String.valueOf(mode));
    }

    /**
     * 9 bytes: 1 active interface (0 dedicated, 1 share), 3 dedicated duplex, 4 dedicated link,
     * 5 dedicated speed, 7 share link, 8 share speed and duplex; the others are 0.
     */
    public byte[] getNetworkLinkStatus() throws IPMIException
    {
        String dedicated = get("link.dedicated");
        String share = get("link.share");
        int mode = Integer.parseInt(get("lan.mode"));
        boolean dedicatedUp = !dedicated.equals("down");
        byte[] status = new byte[9];
        status[1] = (byte) (mode == 0 || (mode == 2 && dedicatedUp) ? 0 : 1);
        if (dedicatedUp)
        {
            String[] link = dedicated.split(" ");
            status[3] = (byte) (link[1].equals("full") ? 1 : 0);
            status[4] = 1;
            status[5] = (byte) DEDICATED_SPEEDS.indexOf(link[0]);
        }
        status[7] = (byte) (share.equals("down") ? 0 : 1);
        status[8] = (byte) SHARE_LINKS.indexOf(share);
        return status;
    }
}
