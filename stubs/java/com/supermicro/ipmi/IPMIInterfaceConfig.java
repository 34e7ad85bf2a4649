// Stand-in replacement for the IPMI library: the address and login used to open a session.
package com.supermicro.ipmi;

public class IPMIInterfaceConfig
{
    private String ip;
    private String userName;
    private String password;
    private byte privilege;

    public void setIp(String ip)
    {
        this.ip = ip;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void setPrivilege(byte privilege)
    {
        this.privilege = privilege;
    }

    public String getIp()
    {
        return ip;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getPassword()
    {
        return password;
    }
}
