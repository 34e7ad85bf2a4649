/*
 * Checks that a sensor refresh keeps the fan panel's display mode. readAgain calls the view's
 * private controller for a new getData. It then waits on invokeAndWait with an empty task, so UI
 * updates already queued on the event thread have run.
 */
package EvriVex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import bmc.StandInBmc;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SensorsReadingViewTest {

	private SensorsReadingView view = new SensorsReadingView(action -> {});

	private void readAgain() throws Exception {
		Field controller = SensorsReadingView.class.getDeclaredField("controller");
		controller.setAccessible(true);
		((SensorsReadingControl) controller.get(view)).getData();
		SwingUtilities.invokeAndWait(() -> {});
	}

	@Test
	void aRefreshKeepsTheRowsThePanelModeShows() throws Exception {
		view.init(new CSession(StandInBmc.get("ip"), StandInBmc.get("user"), StandInBmc.get("password").toCharArray()));
		readAgain();
		// Children 3 to 5 of the fan panel are the three rows; child 0 is the header whose click
		// changes the mode.
		Container fanPanel = (Container) ((Container) view.getComponent(0)).getComponent(2);
		List<Component> rows = Arrays.asList(fanPanel.getComponents()).subList(3, 6);
		Component header = fanPanel.getComponent(0);
		assertEquals(List.of(true, true, false), rows.stream().map(Component::isVisible).collect(Collectors.toList()));

		// The listener is called directly with a null event.
		header.getMouseListeners()[0].mouseClicked(null);
		readAgain();
		assertEquals(List.of(false, false, false), rows.stream().map(Component::isVisible).collect(Collectors.toList()));

		header.getMouseListeners()[0].mouseClicked(null);
		readAgain();
		assertEquals(List.of(true, true, true), rows.stream().map(Component::isVisible).collect(Collectors.toList()));
	}
}
