/*
 * Tests PasswdDialog without showing it. Its components are found by field name through reflection
 * and filled with text or selections, then OK or Cancel is pressed with doClick. Results are read
 * from the public fields OkSave, Password, UserName, AccessSel and PagingSel. Refusals are read
 * from the text of the message label.
 */
package EvriVex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

class PasswdDialogTest {

	private static final String[] LEVELS = { "Callback", "User", "Operator", "Administrator" };

	/**
	 * getDeclaredField sees only fields declared in PasswdDialog itself; setAccessible lets the
	 * test read them when they are not public.
	 */
	private static Object component(PasswdDialog dialog, String name) throws Exception {
		Field field = PasswdDialog.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(dialog);
	}

	/**
	 * All three fields are set on every call, so a reused dialog keeps no text from an earlier
	 * case.
	 */
	private static void type(PasswdDialog dialog, String user, String password, String confirm) throws Exception {
		((JTextComponent) component(dialog, "jNewUser")).setText(user);
		((JTextComponent) component(dialog, "jPasswordField1")).setText(password);
		((JTextComponent) component(dialog, "jPasswordField2")).setText(confirm);
	}

	/**
	 * Clicks OK and returns the message the dialog shows.
	 */
	private static String ok(PasswdDialog dialog) throws Exception {
		((AbstractButton) component(dialog, "jButton1")).doClick();
		return ((JLabel) component(dialog, "jLabel6")).getText();
	}

	@Test
	void changePasswordKeepsAGoodPassword() throws Exception {
		PasswdDialog dialog = new PasswdDialog("Change Password", "admin");
		type(dialog, "", "secret123", "secret123");
		ok(dialog);
		assertTrue(dialog.OkSave);
		assertEquals("secret123", dialog.Password);

		// The owner-and-modal constructor, here with a null owner, applies the same
		// password-length rule.
		PasswdDialog framed = new PasswdDialog(null, false);
		type(framed, "", "short", "short");
		assertEquals("Password cannot less than 8 characters", ok(framed));
		assertFalse(framed.OkSave);
		assertTrue(framed.isModal());
	}

	@Test
	void newUserKeepsTheNameAndPassword() throws Exception {
		PasswdDialog dialog = new PasswdDialog("Add User", new String[] { "admin", "operator" });
		type(dialog, "monitor", "secret123", "secret123");
		ok(dialog);
		assertTrue(dialog.OkSave);
		assertEquals("monitor", dialog.UserName);
		assertEquals("secret123", dialog.Password);
	}

	@Test
	void newUserRulesApplyInOrder() throws Exception {
		PasswdDialog dialog = new PasswdDialog("Add User", new String[] { "admin", "operator" });
		// Rules apply in order and each row breaks only the first one it fails. "Admin" passes the
		// duplicate check because its case differs from "admin". The 6-character password fails on
		// length before its mismatched confirmation is compared. A password equal to the user name
		// ignoring case, or to it reversed, is refused before the confirmation check.
		String[][] cases = {
				{ "admin", "x", "y", L.t("password.User_name_has_already_existed") },
				{ "abcdefghijklmnopq", "x", "y", "User name cannot more than 16 characters" },
				{ "abc", "x", "y", "User name cannot less than 4 characters" },
				{ "Admin", "secret1234567890123456", "x", "Password cannot more than 20 characters" },
				{ "Admin", "secret", "secret123", "Password cannot less than 8 characters" },
				{ "monitor1", "MONITOR1", "MONITOR1", L.t("user.Change_user_password_identical_failed") },
				{ "monitor1", "1rotinom", "1rotinom", L.t("user.Change_user_password_reversed_identical_failed") },
				{ "monitor1", "secret123", "secret124", L.t("password.Two_passwords_mismatch_or_empty") } };
		// One dialog serves every row; OkSave stays false after each refusal.
		for (String[] c : cases) {
			type(dialog, c[0], c[1], c[2]);
			assertEquals(c[3], ok(dialog), c[0] + " / " + c[1]);
			assertFalse(dialog.OkSave);
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	void privilegeKeepsBothSelections() throws Exception {
		PasswdDialog dialog = new PasswdDialog("Privilege", "operator", LEVELS, 2, 0);
		((JComboBox<String>) component(dialog, "jPrivilege")).setSelectedIndex(3);
		((JComboBox<String>) component(dialog, "jPaging")).setSelectedIndex(1);
		ok(dialog);
		assertTrue(dialog.OkSave);
		assertEquals(3, dialog.AccessSel);
		assertEquals(1, dialog.PagingSel);
	}

	@SuppressWarnings("unchecked")
	@Test
	void solKeepsTheAccessSelection() throws Exception {
		// The SOL form reuses the jPrivilege combo for its options, and AccessSel takes its index.
		PasswdDialog dialog = new PasswdDialog("SOL", "operator", new String[] { "Disable", "Enable" }, 0);
		((JComboBox<String>) component(dialog, "jPrivilege")).setSelectedIndex(1);
		ok(dialog);
		assertTrue(dialog.OkSave);
		assertEquals(1, dialog.AccessSel);
	}

	@Test
	void cancelLeavesOkSaveFalse() throws Exception {
		// Cancel hides the dialog and leaves OkSave false even with valid passwords typed.
		PasswdDialog dialog = new PasswdDialog("Change Password", "admin");
		type(dialog, "", "secret123", "secret123");
		((AbstractButton) component(dialog, "jButton2")).doClick();
		assertFalse(dialog.OkSave);
		assertFalse(dialog.isVisible());
	}
}
