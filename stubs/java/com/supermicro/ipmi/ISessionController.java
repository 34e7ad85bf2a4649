// Stand-in replacement for the IPMI library: an open session that can be closed.
package com.supermicro.ipmi;

public interface ISessionController
{
    void closeSession();
}
