/*
 * Checks the static IPv6 helpers of NetworkSettingUtility. It covers validation with and without a
 * prefix, conversion between shortened and fully written forms, and packing an address plus its
 * prefix length into bytes.
 */
package EvriVex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class NetworkSettingUtilityTest {

	@Test
	void checksAddressesAndPrefixes() {
		// The second argument decides whether a /length suffix is allowed.
		assertTrue(NetworkSettingUtility.isValidIPv6("2001:db8::1/64", true));
		assertFalse(NetworkSettingUtility.isValidIPv6("2001:db8::1/64", false));
		assertFalse(NetworkSettingUtility.isValidIPv6("2001:db8:::1", false));
		assertFalse(NetworkSettingUtility.isValidIPv6("10.0.0.1", false));
		assertTrue(NetworkSettingUtility.isValidIPv6Prefix("2001:db8::/128"));
		assertFalse(NetworkSettingUtility.isValidIPv6Prefix("2001:db8::/129"));
		assertFalse(NetworkSettingUtility.isValidIPv6Prefix("2001:db8::"));
		assertFalse(NetworkSettingUtility.isValidIPv6Prefix("2001:db8::/6/4"));
	}

	@Test
	void shortensAndExtendsWithOrWithoutPrefix() {
		// Shortening lowercases, drops leading zeros and collapses the zero run to "::", keeping
		// the prefix.
		assertEquals("2001:db8::1/64", NetworkSettingUtility.shortenAddress("2001:0DB8:0000:0000:0000:0000:0000:0001/64", true));
		assertEquals("2001:0db8:0000:0000:0000:0000:0000:0001", NetworkSettingUtility.extendedAddress("2001:db8::1", false));
		assertEquals("0000:0000:0000:0000:0000:0000:0000:0000/0", NetworkSettingUtility.extendedAddress("::/0", true));
		assertEquals("", NetworkSettingUtility.shortenAddress("", false));
		// Empty or null input gives an empty string.
		assertEquals("", NetworkSettingUtility.standardizeAddress(null, false));
	}

	@Test
	void anAddressWithItsPrefixMakesASeventeenByteEntry() {
		// Sixteen address bytes followed by one byte holding the prefix length, here 64.
		byte[] entry = NetworkSettingUtility.ipv6IPStrToBytes(NetworkSettingUtility.extendedAddress("2001:db8::ff/64", true));

		assertEquals(17, entry.length);
		assertEquals(List.of("20", "01", "0d", "b8"), NetworkSettingUtility.bytesToHexStringList(entry).subList(0, 4));
		assertEquals("ff", NetworkSettingUtility.bytesToHexStringList(entry).get(15));
		assertEquals(64, entry[16]);
		// Without a prefix, the result is just the sixteen address bytes.
		assertArrayEquals(new byte[16], NetworkSettingUtility.ipv6IPStrToBytes("::"));
	}
}
