package EvriVex;

/**
 * The BMC address and login of the current session.
 */
public class CSession {

	public String SIP;
	public String userID;
	public char[] UserPassword;

	public CSession(String ip, String user, char[] password) {
		SIP = ip;
		userID = user;
		UserPassword = password;
	}
}
