// Stand-in replacement for the IPMI library: reads the sensor data repository.
package com.supermicro.ipmi;

import java.util.ArrayList;
import java.util.List;

public class IPMISDRCommand extends IPMICommand
{
    public IPMISDRCommand(IPMIInterface ipmiInterface)
    {
        super(ipmiInterface);
    }

    public SDRInfo getSDRRepositoryInfoModal()
    {
        try
        {
            int count = 0;
            while (null != get("sensor." + (count + 1)))
            {
                count++;
            }
            return new SDRInfo(count);
        }
        catch (IPMIException e)
        {
            return null;
        }
    }

    /**
     * One line per record: "status | (n) name | reading | low | high" for a threshold sensor,
     * "status | (n) name | description" for a discrete one.
     */
    public List<String> getSDRBuffer(int recordCount, boolean cached, boolean powerOn, byte[] guid) throws IPMIException
    {
        List<String> lines = new ArrayList<String>();
        for (int n = 1; n <= recordCount; n++)
        {
            String[] fields = get("sensor." + n).split("\\|");
            String name = "(" + n + ") " + fields[0];
            if (fields.length > 2)
            {
                String status = !powerOn ? "N/A" : withinLimits(fields[1], fields[2], fields[3]) ? "OK" : "Fail";
                lines.add(String.join(" | ", status, name, fields[1], fields[2], fields[3]));
            }
            else
            {
                String status = fields[1].toLowerCase().contains("fail") ? "Fail" : "OK";
                lines.add(String.join(" | ", status, name, fields[1]));
            }
        }
        return lines;
    }

    private static boolean withinLimits(String reading, String low, String high)
    {
        double value = leadingNumber(reading);
        return (low.equals("N/A") || value >= leadingNumber(low)) && (high.equals("N/A") || value <= leadingNumber(high));
    }

    private static double leadingNumber(String text)
    {
        return Double.parseDouble(text.split(" ")[0]);
    }
}
