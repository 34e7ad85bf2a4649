// Stand-in replacement for the IPMI library: the sensor data repository summary.
package com.supermicro.ipmi;

public class SDRInfo
{
    private final int recordCount;

    SDRInfo(int recordCount)
    {
        this.recordCount = recordCount;
    }

    public int getRecordCount()
    {
        return recordCount;
    }
}
