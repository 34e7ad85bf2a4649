/*
 * Tests how SensorsReadingControl sorts sensor lines into temperature, voltage, fan, battery and
 * power-supply lists. getData reads through a session to StandInBmc, while handle() calls the
 * private sdrStringHandler by reflection with hand-written lines. Those lines take the forms
 * status | (n) name | reading | low | high, or status | (n) name | description. The constructor's
 * callback receives an int after each parse, and updates records them in order.
 */
package EvriVex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bmc.StandInBmc;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SensorsReadingControlTest {

	private List<Integer> updates = new ArrayList<>();
	private SensorsReadingControl control = new SensorsReadingControl(updates::add);

	private static List<String> names(List<SensorsReadingControl.ReadingData> readings) {
		return readings.stream().map(r -> r.sensorName).collect(Collectors.toList());
	}

	private void handle(String... lines) throws Exception {
		Method handler = SensorsReadingControl.class.getDeclaredMethod("sdrStringHandler", List.class);
		handler.setAccessible(true);
		handler.invoke(control, List.of(lines));
	}

	@Test
	void readsTheStandInSensorsSortedByType() {
		control.setControlSession(new CSession(StandInBmc.get("ip"), StandInBmc.get("user"), StandInBmc.get("password").toCharArray()));
		control.getData();

		assertEquals(List.of("CPU Temp", "System Temp"), names(control.tempReadings));
		assertEquals(List.of("12V", "5VCC", "3.3VCC"), names(control.volReadings));
		assertEquals(List.of("FAN1", "FAN2", "FAN3"), names(control.fanReadings));
		assertEquals(List.of("VBAT"), names(control.batReadings));
		assertEquals(List.of("PS1 Status", "PS2 Status", "PW Consumption"), names(control.psuReadings));
		// FAN3's low limit comes from the fourth field, and its Fail status maps to
		// SENSOR_STATUS_FAIL.
		SensorsReadingControl.ReadingData fan3 = control.fanReadings.get(2);
		assertEquals(SensorsReadingControl.ReadingData.SENSOR_STATUS_FAIL, fan3.sensorStatus);
		assertEquals("0 RPM", fan3.sensorReading);
		assertEquals("300 RPM", fan3.lowLimit);
		assertEquals(SensorsReadingControl.ReadingData.SENSOR_STATUS_OK, control.tempReadings.get(0).sensorStatus);
		assertEquals("Failure detected", control.psuReadings.get(1).description);
		// One successful read reports 0 exactly once.
		assertEquals(List.of(0), updates);
	}

	@Test
	void aWrongPasswordEndsQuietlyWithNoReadings() {
		control.setControlSession(new CSession(StandInBmc.get("ip"), StandInBmc.get("user"), "wrong".toCharArray()));
		control.getData();

		assertTrue(control.tempReadings.isEmpty() && control.psuReadings.isEmpty());
		assertTrue(updates.isEmpty());
	}

	@Test
	void sortsEachLineByTheFirstRuleThatMatches() throws Exception {
		// Each line goes to the first list whose rule it matches, and lines matching none are
		// dropped. "VBAT Temp" lands with temperatures, VBAT with a volt reading is a voltage, and
		// VBAT with a description is the battery. The FAN2 percent line, "PS12 Status" and the
		// chassis line appear in no list.
		handle("OK | (1) VBAT Temp | 30 degrees C | 5 degrees C | 90 degrees C",
				"OK | (2) VBAT | 3.1 V | 2.8 V | 3.5 V",
				"N/A | (3) VBAT | Battery presence detected",
				"OK | (4) FAN1 | 3000 RPM | 300 RPM | 9000 RPM",
				"OK | (5) FAN2 | 50 % | 10 % | 100 %",
				"Fail | (6) PS1 Status | Failure detected",
				"OK | (7) PW Consumption | 150 Watts | N/A | 900 Watts",
				"OK | (8) PS12 Status | Presence detected",
				"OK | (9) Chassis Intru | General Chassis intrusion");

		assertEquals(List.of("VBAT Temp"), names(control.tempReadings));
		assertEquals(List.of("VBAT"), names(control.volReadings));
		assertEquals(List.of("FAN1"), names(control.fanReadings));
		assertEquals(List.of("VBAT"), names(control.batReadings));
		// An N/A status maps to SENSOR_STATUS_NONE.
		assertEquals(SensorsReadingControl.ReadingData.SENSOR_STATUS_NONE, control.batReadings.get(0).sensorStatus);
		assertEquals("Battery presence detected", control.batReadings.get(0).description);
		assertEquals(List.of("PS1 Status", "PW Consumption"), names(control.psuReadings));
		assertEquals(SensorsReadingControl.ReadingData.SENSOR_STATUS_FAIL, control.psuReadings.get(0).sensorStatus);
		assertEquals("150 Watts", control.psuReadings.get(1).sensorReading);
		// A five-field line keeps a reading and no description.
		assertNull(control.psuReadings.get(1).description);
		assertEquals(List.of(0), updates);
	}

	@Test
	void eachCallReplacesThePreviousReadings() throws Exception {
		handle("OK | (1) CPU Temp | 40 degrees C | 5 degrees C | 90 degrees C", "OK | (2) VBAT | Battery presence detected");
		// The second call clears every list first, so the battery entry is gone. Only the first
		// "(n) " prefix is stripped, which leaves "(2) CPU Temp".
		handle("OK | (1) (2) CPU Temp | 41 degrees C | 5 degrees C | 90 degrees C");

		assertEquals(List.of("(2) CPU Temp"), names(control.tempReadings));
		assertEquals("41 degrees C", control.tempReadings.get(0).sensorReading);
		assertTrue(control.batReadings.isEmpty());
		assertEquals(List.of(0, 0), updates);
	}

	@Test
	void skipsOnlyTheLinesWithTooFewFields() throws Exception {
		// A line with no separator is skipped, but status and name alone are enough to keep the
		// PS1 line.
		handle("no separator", "OK | (1) PS1 Status", "OK | (2) CPU Temp | 40 degrees C | 5 degrees C | 90 degrees C");

		assertEquals(List.of("PS1 Status"), names(control.psuReadings));
		assertEquals(List.of("CPU Temp"), names(control.tempReadings));
		assertEquals(List.of(0), updates);
	}
}
