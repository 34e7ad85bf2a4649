/*
 * Exercises NetworkSettingProperties alone, with no BMC. Setters return false and keep the old
 * value on bad input, and pending IPv6 adds and deletes fold into the address list. copy() gives
 * an independent object whose differences the *Changed methods report. The LAN checks depend on
 * the enable flags and a support mask.
 */
package EvriVex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class NetworkSettingPropertiesTest {

	private NetworkSettingProperties properties = new NetworkSettingProperties();

	@Test
	void ipv4SettersRefuseBadInputAndKeepTheOldValue() {
		assertTrue(properties.setIPv4Address("10.0.0.1"));
		assertFalse(properties.setIPv4Address("256.0.0.1"));
		assertFalse(properties.setIPv4Address("10.0.1"));
		assertEquals("10.0.0.1", properties.getIPv4Address());
		assertTrue(properties.setIPv4SubMask("255.255.240.0"));
		// Refused although every octet is in range.
		assertFalse(properties.setIPv4SubMask("255.0.255.0"));
		assertEquals("255.255.240.0", properties.getIPv4SubMask());
		assertFalse(properties.setIPv4Gateway("gateway"));
		// With the flag true, empty text passes and a malformed address does not; with it false,
		// as below, any text is stored unchecked.
		assertTrue(properties.setIPv4PrimaryDNSServer("", true));
		assertFalse(properties.setIPv4PrimaryDNSServer("1.2.3", true));
		assertTrue(properties.setIPv4SecondaryDNSServer("not checked", false));
		assertEquals("not checked", properties.getIPv4SecondaryDNSServer());
	}

	@Test
	void ipv6AndVlanSettersRefuseBadInput() {
		assertTrue(properties.setIPv6DNSServer(""));
		assertFalse(properties.setIPv6DNSServer("2001:db8::1/64"));
		assertFalse(properties.setIPv6DNSServer("10.0.0.1"));
		properties.setIPv6PrefixRouteList(List.of("2001:db8::/64"));
		properties.setIPv6RouterAddressList(List.of("fe80::1"));
		assertFalse(properties.setIPv6PrefixRouteList("2001:db8:1::", 0));
		// A prefix needs a slash and a length no greater than 128.
		assertFalse(properties.setIPv6PrefixRouteList("2001:db8:1::/129", 0));
		assertFalse(properties.setIPv6RouterAddressList("fe80::g", 0));
		assertEquals(List.of("2001:db8::/64"), properties.getIPv6PrefixRouteList());
		assertEquals(List.of("fe80::1"), properties.getIPv6RouterAddressList());
		// 4094 is accepted; 4095, 0 and text with a letter are refused and leave 4094 in place.
		assertTrue(properties.setGeneralVLANID("4094"));
		assertFalse(properties.setGeneralVLANID("4095"));
		assertFalse(properties.setGeneralVLANID("0"));
		assertFalse(properties.setGeneralVLANID("12a"));
		assertEquals("4094", properties.getGeneralVLANID());
	}

	@Test
	void pendingAddAndDeleteFoldIntoTheAddressList() {
		properties.setIPv6AddressList(List.of("2001:db8::10/64"));
		// Filling the list directly does not count as a pending add.
		assertFalse(properties.isIPv6AddressPendingAddChanged());
		properties.setIPv6AddressPendingAdd("2001:db8::20/64");
		assertTrue(properties.isIPv6AddressPendingAddChanged());
		// true adds and false removes; adding the same address twice still leaves a single entry.
		properties.setIPv6AddressList(properties.getIPv6AddressPendingAdd(), true);
		properties.setIPv6AddressList("2001:db8::20/64", true);
		properties.setIPv6AddressList("2001:db8::10/64", false);
		assertEquals(List.of("2001:db8::20/64"), properties.getIPv6AddressList());
		properties.clearIPv6AddressPendingAdd();
		properties.setIPv6AddressPendingDel("");
		assertFalse(properties.isIPv6AddressPendingAddChanged() || properties.isIPv6AddressPendingDelChanged());
	}

	@Test
	void changedComparisonsReportOnlyWhatDiffers() {
		properties.setIPv6PrefixRouteList(List.of("2001:db8::/64"));
		properties.setIPv6RouterAddressList(List.of("fe80::1"));
		// Clearing an entry on the copy leaves the original's prefix list unchanged.
		NetworkSettingProperties edited = properties.copy();
		assertFalse(properties.isIPv6PrefixRouteListChanged(edited) || properties.isIPv4AddressChanged(edited));

		edited.clearIPv6PrefixRouteList(0);
		// On the copy, DHCP mode 1 reads back as static mode.
		edited.setIPv4DhcpMode(1);
		edited.setGeneralHostname("bmc02");
		assertTrue(properties.isIPv6PrefixRouteListChanged(edited));
		assertEquals(List.of("2001:db8::/64"), properties.getIPv6PrefixRouteList());
		assertTrue(properties.isIPv4DhcpModeChanged(edited) && edited.isIPv4StaticMode());
		assertTrue(properties.isGeneralHostnameChanged(edited));
		// Lists and the VLAN ID left untouched report no change.
		assertFalse(properties.isIPv6RouterAddressListChanged(edited) || properties.isGeneralVLANIDChanged(edited));
	}

	@Test
	void theLanProtocolNeedsIPv4OrIPv6AndTheSupportMaskGatesEachInterface() {
		// A fresh object has neither protocol enabled, so the check fails until one is turned on.
		assertFalse(properties.isLanProtocolValid());
		properties.setIPv6Enable(true);
		assertTrue(properties.isLanProtocolValid());
		// Mask 5 turns on dedicated and failover support but not share.
		properties.setGeneralLanInterfaceSupportMask(5);
		assertTrue(properties.isGeneralLanInterfaceDedicatedSupport() && properties.isGeneralLanInterfaceFailoverSupport());
		assertFalse(properties.isGeneralLanInterfaceShareSupport());
	}
}
