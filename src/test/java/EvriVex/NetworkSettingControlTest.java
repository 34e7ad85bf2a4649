/*
 * Drives NetworkSettingControl end to end against StandInBmc. login sets a session and controller
 * config, load runs a load and then a reload and hands back the properties, and save writes back
 * the edits made on that object. Every status the control posts lands in a queue as "status flag"
 * text. The helpers check the expected sequence before returning, so each test only inspects
 * values.
 */
package EvriVex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bmc.StandInBmc;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The stand-in BMC keeps what a save writes for the whole class, so the tests run by name: the
 * load test before the save test.
 */
@TestMethodOrder(MethodOrderer.MethodName.class)
class NetworkSettingControlTest {

	/**
	 * Each updateStatus call is stored as its two arguments joined by a space, so updateStatus(3,
	 * false) becomes "3 false". A blocking queue lets next() wait for statuses posted after the
	 * triggering call has returned.
	 */
	private BlockingQueue<String> statuses = new LinkedBlockingQueue<>();
	private NetworkSettingControl control = new NetworkSettingControl(new NetworkSettingInterface() {
		@Override
		public void updateStatus(int status, boolean flag) {
			statuses.add(status + " " + flag);
		}

		@Override
		public void updateMessage(String message) {
		}
	});

	private void login(String ip, String password) {
		control.setControlSession(new CSession(ip, StandInBmc.get("user"), password.toCharArray()));
		control.setControllerConfig();
	}

	/**
	 * poll gives null after ten seconds, so a status that never arrives fails the caller's
	 * assertEquals instead of hanging the run.
	 */
	private String next() throws InterruptedException {
		return statuses.poll(10, TimeUnit.SECONDS);
	}

	/**
	 * A first load, as the view runs it, then the view's reload takes it over.
	 */
	private NetworkSettingProperties load() throws InterruptedException {
		// The first two statuses of load(true) must come in this order, or the test fails before
		// update() runs.
		control.load(true);
		assertEquals("2 true", next());
		assertEquals("0 true", next());
		control.update();
		return control.getProperties();
	}

	/**
	 * Returns the closing status: "1 true" when the IP address changed.
	 */
	private String save() throws InterruptedException {
		// The first status after save must be "3 false"; the one after it is handed back for the
		// caller to check.
		control.save();
		assertEquals("3 false", next());
		return next();
	}

	@Test
	void loadFillsEveryFieldFromTheBmc() throws Exception {
		login(StandInBmc.get("ip"), StandInBmc.get("password"));
		NetworkSettingProperties properties = load();

		assertTrue(properties.isIPv4Enable() && properties.isIPv6Enable() && properties.isIPv6ProtocolSupport());
		assertTrue(properties.isIPv4StaticMode());
		assertEquals(StandInBmc.get("ip"), properties.getIPv4Address());
		assertEquals("255.0.0.0", properties.getIPv4SubMask());
		assertEquals("127.0.0.254", properties.getIPv4Gateway());
		assertEquals("8.8.8.8", properties.getIPv4PrimaryDNSServer());
		assertEquals("8.8.4.4", properties.getIPv4SecondaryDNSServer());
		assertEquals(0, properties.getIpv6DhcpMode());
		assertEquals(List.of("2001:db8::10/64", "fd00::10/64"), properties.getIPv6AddressList());
		assertTrue(properties.isIPv6AutoConfigEnable());
		assertEquals("2001:4860:4860::8888", properties.getIPv6DNSServer());
		assertEquals("00 03 00 01 0c c4 7a 12 34 56 ", properties.getIPv6DUID());
		assertEquals(List.of("fe80::1", "fe80::2"), properties.getIPv6RouterAddressList());
		assertEquals(List.of("2001:db8::/64", "2001:db8:1::/64"), properties.getIPv6PrefixRouteList());
		assertEquals("bmc01", properties.getGeneralHostname());
		assertEquals("0C:C4:7A:12:34:56", properties.getGeneralMACAddress());
		assertFalse(properties.isGeneralVLANEnable());
		// Mode 2 with the dedicated link up makes StandInBmc's link status mark the dedicated port
		// active, which is why the active interface reads "Dedicate".
		assertEquals(2, properties.getGeneralLanInterfaceMode());
		assertTrue(properties.isGeneralLanInterfaceDedicatedSupport() && properties.isGeneralLanInterfaceFailoverSupport());
		assertEquals("623", properties.getGeneralRMCPPort());
		assertEquals("Dedicate", properties.getGeneralActiveInterface());
		assertEquals("Auto Negotiation", properties.getGeneralDedicatedLinkMode());
		assertEquals("Connected", properties.getGeneralDedicatedStatus());
		assertEquals("1G", properties.getGeneralDedicatedSpeed());
		assertEquals("Full Duplex", properties.getGeneralDedicatedDuplex());
		assertEquals("100M", properties.getGeneralShareSpeed());
	}

	@Test
	void saveWritesWhatChangedAndAReloadShowsIt() throws Exception {
		login(StandInBmc.get("ip"), StandInBmc.get("password"));
		NetworkSettingProperties properties = load();
		properties.setGeneralHostname("bmc02");
		properties.setIPv4SecondaryDNSServer("", true);
		properties.setGeneralEnableVLAN(true);
		properties.setGeneralVLANID("12");
		properties.setGeneralLanInterfaceMode(1);
		properties.setIPv6DhcpMode(1);
		properties.setIPv6EnableAutoConfig(false);
		properties.setIPv6DNSServer("2001:db8::53");
		// Given in uppercase with its zero groups written out; the reload shows it shortened and
		// lowercase, appended after the two existing addresses.
		properties.setIPv6AddressPendingAdd("2001:DB8:0:0::20/64");
		properties.setIPv6PrefixRouteList("2001:db8:2::/48", 0);
		// Clearing keeps the slot: after the reload, index 1 reads "::" in the router list and
		// "::/0" in the prefix list.
		properties.clearIPv6RouteAddressList(1);
		properties.clearIPv6PrefixRouteList(1);
		// Ends in false because the IPv4 address was not edited.
		assertEquals("1 false", save());

		properties = load();
		assertEquals("bmc02", properties.getGeneralHostname());
		assertEquals("8.8.8.8", properties.getIPv4PrimaryDNSServer());
		assertEquals("", properties.getIPv4SecondaryDNSServer());
		assertTrue(properties.isGeneralVLANEnable());
		assertEquals("12", properties.getGeneralVLANID());
		assertEquals(1, properties.getGeneralLanInterfaceMode());
		assertEquals("Share", properties.getGeneralActiveInterface());
		assertEquals(1, properties.getIpv6DhcpMode());
		assertFalse(properties.isIPv6AutoConfigEnable());
		assertEquals("2001:db8::53", properties.getIPv6DNSServer());
		assertEquals(List.of("2001:db8::10/64", "fd00::10/64", "2001:db8::20/64"), properties.getIPv6AddressList());
		assertEquals(List.of("fe80::1", "::"), properties.getIPv6RouterAddressList());
		assertEquals(List.of("2001:db8:2::/48", "::/0"), properties.getIPv6PrefixRouteList());

		properties.setIPv6AddressPendingDel("fd00::10/64");
		assertEquals("1 false", save());
		assertEquals(List.of("2001:db8::10/64", "2001:db8::20/64"), load().getIPv6AddressList());
	}

	@Test
	void aNewStaticIPv4AddressIsReportedAsAReset() throws Exception {
		String oldAddress = StandInBmc.get("ip");
		// Keeps everything up to the last dot and swaps the final octet, so an address ending in
		// .10 becomes one ending in .77.
		String newAddress = oldAddress.substring(0, oldAddress.lastIndexOf('.')) + ".77";
		login(oldAddress, StandInBmc.get("password"));
		load().setIPv4Address(newAddress);
		assertEquals("1 true", save());

		login(newAddress, StandInBmc.get("password"));
		assertEquals(newAddress, load().getIPv4Address());
	}

	/**
	 * The two load statuses still arrive, since load() asserts them, but every field keeps its
	 * empty default.
	 */
	@Test
	void aWrongPasswordLoadsNothing() throws Exception {
		login(StandInBmc.get("ip"), "wrong");
		NetworkSettingProperties properties = load();

		assertEquals("", properties.getIPv4Address());
		assertEquals("", properties.getGeneralHostname());
		assertTrue(properties.getIPv6AddressList().isEmpty());
	}
}
