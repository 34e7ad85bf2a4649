// Stand-in replacement for the IPMI library: the error of a command the BMC did not carry out.
package com.supermicro.ipmi;

public class IPMIException extends Exception
{
    public IPMIException(String message)
    {
        super(message);
    }
}
