/*
 * Runs each PasswdDialog constructor in turn for manual checking. The four forms are change
 * password for one user, add user against existing names, privilege with a level list and two
 * indexes, and SOL with a two-item list. The public result fields are printed after each
 * setVisible call returns.
 */
package EvriVex;

import java.util.Arrays;

/**
 * Example: opens the four forms of PasswdDialog in turn and prints what each returned.
 */
public class PasswdDialogExample {

	public static void main(String[] args) {
		String[] users = { "admin", "operator" };
		String[] levels = { "Callback", "User", "Operator", "Administrator" };

		PasswdDialog password = new PasswdDialog("Change Password", users[0]);
		password.setVisible(true);
		System.out.println("Change password: OkSave=" + password.OkSave + " Password=" + password.Password);

		PasswdDialog user = new PasswdDialog("Add User", users);
		user.setVisible(true);
		System.out.println("New user of " + Arrays.toString(users) + ": OkSave=" + user.OkSave + " UserName=" + user.UserName
				+ " Password=" + user.Password);

		PasswdDialog privilege = new PasswdDialog("Privilege", users[1], levels, 2, 0);
		privilege.setVisible(true);
		System.out.println("Privilege: OkSave=" + privilege.OkSave + " AccessSel=" + privilege.AccessSel + " PagingSel="
				+ privilege.PagingSel);

		PasswdDialog sol = new PasswdDialog("SOL", users[1], new String[] { "Disable", "Enable" }, 1);
		sol.setVisible(true);
		System.out.println("SOL: OkSave=" + sol.OkSave + " AccessSel=" + sol.AccessSel);
		// Ends the JVM, which the Swing event thread would otherwise keep alive.
		System.exit(0);
	}
}
