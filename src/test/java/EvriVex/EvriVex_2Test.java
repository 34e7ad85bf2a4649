/*
 * Drives the real window on the Swing event thread: fills the login form with values from the bmc
 * package's helper, clicks Login, then reads private fields by reflection to check the two tabs,
 * the first loads, and that Refresh on the Network tab locks the button, shows that view's popup
 * and unlocks it again before the session is closed.
 */
package EvriVex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bmc.StandInBmc;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

class EvriVex_2Test {

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so the named field must be
		// declared there and not in a superclass.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private static <T> T onSwing(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		SwingUtilities.invokeAndWait(task);
		// get rethrows anything the call threw, wrapped in ExecutionException, so a failing check
		// fails the test.
		return task.get();
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls every 100 ms for up to 100 tries, about ten seconds, then asserts once more so a
		// timeout fails the test.
		for (int i = 0; i < 100 && !onSwing(condition); i++) {
			Thread.sleep(100);
		}
		assertTrue(onSwing(condition));
	}

	@Test
	void loginShowsBothTabsLoadedAndRefreshGoesToTheSelectedTab() throws Exception {
		EvriVex_2 frame = onSwing(EvriVex_2::getInstance);
		Object loginPanel = frame.getContentPane();
		AbstractButton refresh = (AbstractButton) field(frame, "refreshButton");
		onSwing(() -> {
			((JTextComponent) field(frame, "ipTextField")).setText(StandInBmc.get("ip"));
			((JTextComponent) field(frame, "userTextField")).setText(StandInBmc.get("user"));
			((JTextComponent) field(frame, "passwordField")).setText(StandInBmc.get("password"));
			((AbstractButton) field(frame, "loginButton")).doClick();
			return null;
		});

		JTabbedPane tabs = (JTabbedPane) field(frame, "tabbedPane");
		assertEquals("Sensors Reading", tabs.getTitleAt(0));
		assertEquals("Network Setting", tabs.getTitleAt(1));
		Object[] views = (Object[]) field(frame, "tabs");
		SensorsReadingControl sensors = (SensorsReadingControl) field(views[0], "controller");
		JTextComponent ipv4Address = (JTextComponent) field(views[1], "ipv4AddressTextField");
		waitFor(() -> sensors.tempReadings.size() == 2 && ipv4Address.getText().equals(StandInBmc.get("ip")) && refresh.isEnabled());
		assertSame(field(views[1], "ipv4SettingAdvancedPanel"), ((JTextComponent) field(views[1], "ipv4SecondaryDNSTextField")).getParent());

		assertFalse(onSwing(() -> {
			tabs.setSelectedIndex(1);
			refresh.doClick();
			// Read in the same event-thread turn as the click, so Refresh must already be locked
			// before any background work ends.
			return refresh.isEnabled();
		}));
		waitFor(() -> ((JWindow) field(views[1], "popupWindow")).isVisible());
		waitFor(refresh::isEnabled);

		onSwing(() -> {
			frame.closeInactivatelySession();
			return null;
		});
		assertSame(loginPanel, frame.getContentPane());
	}
}
