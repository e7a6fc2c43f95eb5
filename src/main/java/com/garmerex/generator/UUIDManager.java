package com.garmerex.generator;

import java.security.SecureRandom;
import java.util.UUID;

public class UUIDManager
{
	// 100-nanosecond intervals from the UUID epoch, 1582-10-15, to 1970-01-01.
	private static final long EPOCH_OFFSET = 0x01B21DD213814000L;
	// Variant bits 10, a random clock sequence and a random node with its multicast bit set.
	private static final long CLOCK_AND_NODE = new SecureRandom().nextLong() & 0x3FFFFFFFFFFFFFFFL | 0x8000010000000000L;
	private static long lastTime;
	
	/**
	 * A version 1 UUID. The time goes up by one interval when calls fall on the same clock reading.
	 */
	public static synchronized String newTimeUUID()
	{
		lastTime = Math.max(System.currentTimeMillis() * 10000 + EPOCH_OFFSET, lastTime + 1);
		long high = lastTime << 32 | (lastTime >>> 16 & 0xFFFF0000L) | 0x1000 | (lastTime >>> 48 & 0x0FFF);
		return new UUID(high, CLOCK_AND_NODE).toString();
	}
}
