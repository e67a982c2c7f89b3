package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.GregorianCalendar;
import java.util.Random;

/**
 * Universal Unique Identifier.
 */

public class Uuid implements Serializable, Cloneable {
	/**
	 * Time-based 16-byte identifier whose last six bytes hold a node id shared by the whole class.
	 */
	public static final long serialVersionUID = 1L;

	private byte[] bytes = new byte[16];

	private static BigInteger lastTime;

	private static int counter = 0;

	private static int clockSequence = -1;

	/**
	 * Computed once when the class loads and reused as the node of every Uuid built with the
	 * no-argument constructor.
	 */
	private static byte[] randomNode = randomNodeId();

	private static Random random = new Random();

	public static final int SIZE = 16;

	public static final byte[] NIL = new byte[SIZE];

	/**
	 * The clock sequence stays in the range 0 to 16383.
	 */
	public static final int CLOCK_SEQ_RANGE = 16384;

	/**
	 * Up to this many extra ids can be taken from one clock tick before generation waits for the
	 * clock to move.
	 */
	public static final int MAX_COUNTER = 32767;

	public static final int VARIANT_NCS = 0;

	public static final int VERSION_6 = 6;

	public static final int VERSION_7 = 7;

	public static final int VERSION_8 = 8;

	public static final int VERSION_9 = 9;

	public static final int VERSION_10 = 10;

	public static final int VERSION_13 = 13;

	public static final int VERSION_4 = 4;

	public static final int VERSION_6_ALT = 6;

	public static final int BYTE_MASK = 0xff;

	public static final int MASK_10 = 0x80;

	public static final int MASK_110 = 0xc0;

	public static final int MASK_1110 = 0xe0;

	public static final int MASK_11110000 = 0xf0;

	public static final int NIBBLE_MASK = 0xf;

	public static final int HALF_BYTE_SHIFT = 4;

	public static final int BITS_PER_BYTE = 8;

	public static final int INT_BITS = 32;

	public static final int[] HYPHEN_POSITIONS = { 8, 13, 18, 23 };

	public static final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', '-' };

	/**
	 * Construct a typical Uuid.
	 */
	public Uuid() {
		// Version and variant are written to the high nibbles of bytes 7 and 8 first. generate
		// then fills only the low nibbles, so these values survive.
		setVersion(1);
		setVariant(1);

		generate();
		setNode(getRandomNode());
	}

	/**
	 * Construct.
	 * 
	 * @param bytes
	 *            the byte[] represent the uuid.
	 */
	public Uuid(byte[] bytes) {
		// Input of any length other than 16 is ignored silently, which leaves the NIL value.
		this.bytes = new byte[SIZE];
		if (bytes.length == SIZE) {
			System.arraycopy(bytes, 0, this.bytes, 0, bytes.length);
        }
        
	}

	/**
	 * Construct a Uuid represented by the given String. The format has to match the format of the String returned by {@link #toString()}
	 * 
	 * @param uuid
	 *            the string to create the Uuid with.
	 * @throws DatabaseException
	 */
	public Uuid(String uuid) throws DatabaseException {

		// Expects the toString form: exactly 32 hex digits with no hyphens.
		if (uuid == null || uuid.length() != 32)
			throw new DatabaseException("String length should be 32 characters"); //$NON-NLS-1$

		char[] hexDigits = uuid.toCharArray();
		int j = 0;
		for (int i = 0; i < hexDigits.length; i++) {
			hexDigits[i] = Character.toUpperCase(hexDigits[i]);
		}

		for (int i = 0; i < SIZE; i++) {
			int d1 = Character.digit(hexDigits[j], 16);
			j += 1;
			int d2 = Character.digit(hexDigits[j], 16);
			j += 1;
			// Two digits make one byte. For example, "AB" gives 10*16+11 = 171, which is stored as
			// the byte -85.
			bytes[i] = Integer.valueOf(d1 * 16 + d2).byteValue();
		}

	}

	private void appendHexByte(StringBuffer buffer, byte b) {
		String hex;
		// Bytes are signed, so negative values are shifted into 0 to 255. For example, -85 gives
		// 171, which is "ab".
		if (b < 0) {
			hex = Integer.toHexString(256 + b);
		} else {
			hex = Integer.toHexString(b);
		}
		// Single-digit values are padded, for example 0x0a becomes "0a", so toString always gives
		// 32 characters.
		if (hex.length() == 1) {
			buffer.append("0"); //$NON-NLS-1$
        }
        
		buffer.append(hex);
	}

	/**
	 * Counts 100-nanosecond units since the Gregorian calendar change: the millisecond difference
	 * is multiplied by 10000.
	 */
	private static BigInteger getTimestamp() {
		GregorianCalendar calendar = new GregorianCalendar();
		BigInteger timeMillis = BigInteger.valueOf(calendar.getTime().getTime());
		BigInteger times = BigInteger.valueOf(calendar.getGregorianChange()
				.getTime());
		BigInteger t = (timeMillis.subtract(times)).multiply(BigInteger
				.valueOf(10000));

		return t;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		try {
			Uuid copy = (Uuid) super.clone();
			copy.bytes = toBytes();
			return copy;
		} catch (CloneNotSupportedException e) {
			DatabasePlugin.log("Unable to clone UUID", e); //$NON-NLS-1$
		}
		return null;
	}

	/**
	 * Generate a random node identifier. This node identifier won't be IEEE 802 compatible, but will have similar properties.
	 * 
	 * @return The generated random node id.
	 */
	private static byte[] randomNodeId() {
		byte[] newNode = new byte[6];

		// Thread hash, current time and an identity hash are mixed with the host address to seed
		// SecureRandom.
		int hashCode = Thread.currentThread().hashCode();
		long timeMillis = System.currentTimeMillis();
		int identityHashCode = System.identityHashCode(new String());

		// Get all the random "pseudo-variables".
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(
				byteArrayOutputStream);
		byte[] addr = getLocalAddress();
		try {
			if (addr != null) {
				dataOutputStream.write(addr);
            }
            
			// Hashcode of current thread.
			dataOutputStream.write(hashCode);

			// Current time in millis.
			dataOutputStream.writeLong(timeMillis);

			// Hashcode of a new blank string.
			dataOutputStream.write(identityHashCode);

			dataOutputStream.close();
		} catch (IOException e) {
		}
		byte[] seed = byteArrayOutputStream.toByteArray();

		// Feed the seed to a secure random.
		new SecureRandom(seed).nextBytes(newNode);

		// Set the multicast bit.
		newNode[0] |= 0xffffff80;

		return newNode;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof Uuid))
			return false;

		Uuid uuid = (Uuid) obj;

		byte[] tempBytes = uuid.bytes;

		if (this.bytes == tempBytes)
			return true;

		if (this.bytes.length != tempBytes.length)
			return false;

		for (int i = 0; i < this.bytes.length; ++i) {
			if (this.bytes[i] != tempBytes[i])
				return false;
        }
        
		return true;
	}

	/**
	 * Get the local node address.
	 * 
	 * @return The local node address, or null if the local host is unknown.
	 */
	public static byte[] getLocalAddress() {
		try {
			return InetAddress.getLocalHost().getAddress();
		} catch (UnknownHostException e) {
			return null;
		}
	}

	/**
	 * Get the node prefix, the first four bytes of the node part.
	 * 
	 * @return The node prefix.
	 */
	public byte[] getNodePrefix() {
		byte[] node = new byte[4];
		System.arraycopy(bytes, 10, node, 0, 4);
		return node;
	}

	private static byte[] getRandomNode() {
		return randomNode;
	}

	/**
	 * Get the current variant of the Uuid.
	 * 
	 * @return This UUID's variant.
	 */
	public int getVariant() {
		// Reads the variant from the leading bits of byte 8: 0xxx gives 0, 10xx gives 1, 110x
		// gives 2 and 111x gives 3.
		int b8 = bytes[8];
		if ((b8 & MASK_10) == 0)
			return 0;

		if ((b8 & MASK_110) == MASK_10)
			return 1;

		if ((b8 & MASK_1110) == MASK_110)
			return 2;

		if ((b8 & MASK_1110) == MASK_1110)
			return 3;

		return -1;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Derived from the same bytes that equals compares, so equal Uuids hash alike.
		return toString().hashCode();
	}

	/**
	 * Check if the UUID is a valid one.
	 * 
	 * @return True if the UUID is NIL or its node prefix has the high bit set, false otherwise.
	 */
	public boolean isValid() {
		if (isNil())
			return true;

		byte[] node = getNodePrefix();

		// Checks the high bit of byte 10, the first byte of the node.
		if ((node[0] & MASK_10) != MASK_10)
			return false;

		return true;
	}

	/**
	 * Check if the UUID represents a NIL value.
	 * 
	 * @return True if the UUID represents a NIL value, false otherwise.
	 */
	public boolean isNil() {
		return equals(getNil());
	}

	/**
	 * Get a Uuid that would be a NIL value.
	 * 
	 * @return A Uuid that would be a NIL value.
	 */
	public static Uuid getNil() {
		return new Uuid(NIL);
	}

	private static int nextClockSequence() {
		if (clockSequence == -1)
			clockSequence = (int) (random.nextDouble() * CLOCK_SEQ_RANGE);

		// Advances by one and wraps around, so 16383 is followed by 0.
		clockSequence = (clockSequence + 1) % CLOCK_SEQ_RANGE;

		return clockSequence;
	}

	/**
	 * Within the same tick the counter is increased. Once it reaches MAX_COUNTER, the method spins
	 * until the clock changes and then starts again. A tick that moved backward bumps the clock
	 * sequence.
	 */
	private static BigInteger nextTimestamp() {
		BigInteger timestamp = getTimestamp();
		int compare = timestamp.compareTo(lastTime);
		if (compare == 0) {
			if (counter == MAX_COUNTER) {
				while (timestamp.compareTo(lastTime) == 0) {
					timestamp = getTimestamp();
				}
				return nextTimestamp();
			} else {
				++counter;
            }
            
		} else {

			// new tick. reset the counter.
			counter = 0;
			if (compare < 0) {
				// clock went backwards. adjust the clock sequence by one.
				nextClockSequence();
            }
            
		}
		return timestamp;
	}

	/**
	 * Write this Uuid to a DataOutputStream as bytes.
	 * 
	 * @param out
	 *            the stream to write to.
	 */
	public void writeTo(DataOutputStream out) {
		try {
			out.writeBytes(this.toString());
		} catch (IOException e) {
			DatabasePlugin.log("Unable to write bytes", e); //$NON-NLS-1$
		}
	}

	private void setClockSequence(int sequence) {
		// Only 12 bits of the sequence are stored. For example, 0x1234 keeps 0x2 in the low nibble
		// of byte 8 and 0x34 in byte 9.
		int highByte = (sequence >>> BITS_PER_BYTE) & 0x0f;
		int lowByte = sequence & BYTE_MASK;
		int b8 = bytes[8] & 0xf0;

		bytes[8] = (byte) (b8 | highByte);
		bytes[9] = (byte) lowByte;
	}

	/**
	 * Set the last six bytes that can contain the NIC's MAC Address, or random ones, or any other value.
	 * 
	 * @param node
	 *            The node value.
	 */
	public void setNode(byte[] node) {
		for (int i = 0; i < 6; i++)
			bytes[i + 10] = node[i];
	}

	/**
	 * Set the bits related to the time.
	 * 
	 * @param value
	 *            The time to set.
	 * @return The time value.
	 */
	public int setTime(int value) {
		// Writes the low 48 bits into bytes 0 to 5 with the least significant byte first, and bits
		// 48 to 51 into the low nibble of byte 7. An int has only 32 bits, so bytes 4 and 5 and
		// that nibble end up 0.
		int time = value;
		for (int i = 0; i < 6; i++) {
			bytes[i] = (byte) (time & BYTE_MASK);
			time >>>= BITS_PER_BYTE;
		}

		int b7 = bytes[7] & 0xf0;
		int hi = time & 0xf;
		bytes[7] = (byte) (b7 | hi);

		return value;
	}

	/**
	 * Same layout as setTime, but for the full BigInteger timestamp.
	 */
	private void setTimeBig(BigInteger val) {
		BigInteger time = val;
		BigInteger b = BigInteger.valueOf(256);
		for (int i = 0; i < 6; i++) {
			BigInteger[] results = time.divideAndRemainder(b);
			time = results[0];
			bytes[i] = (byte) results[1].intValue();
		}

		int b7 = bytes[7] & 0xf0;
		int hi = time.intValue() & 0xf;

		bytes[7] = (byte) (b7 | hi);
	}

	/**
	 * Generate a new value for this Uuid. The Uuid gets a new timestamp and the current clock sequence; the node part is not changed.
	 */
	synchronized public void generate() {
		synchronized (Uuid.class) {
			setTimeBig(generateTimestamp());
			setClockSequence(clockSequence);
		}
	}

	/**
	 * Set the current variant of the Uuid.
	 * 
	 * @param value
	 *            The Uuid's variant.
	 * @return The value set.
	 */
	public int setVariant(int value) {
		// The variant goes into the leading bits of byte 8, as getVariant reads them. For example,
		// 1 produces 0x8_ (leading bits 10) and keeps the low nibble.
		int b8 = bytes[8] & 0x0f;
		int hi = value & 0xf;

		bytes[8] = (byte) ((((0xf0 >> hi) & 0xe) << 4) | b8);

		return hi;
	}

	/**
	 * Set the current version of this Uuid.
	 * 
	 * @param value
	 *            The Uuid's version
	 */
	public void setVersion(int value) {
		int b7 = bytes[7] & 0x0f;
		int b = value & 0x0f;

		bytes[7] = (byte) (b7 | (b << 4));
	}

	private static BigInteger generateTimestamp() {
		BigInteger timestamp;
		if (lastTime == null) {
			counter = 0;
			nextClockSequence();
			timestamp = getTimestamp();
		} else {
			timestamp = nextTimestamp();
		}
		lastTime = timestamp;

		// A non-zero counter is added to the timestamp so that ids from the same tick differ.
		return counter == 0 ? timestamp : timestamp.add(BigInteger
				.valueOf(counter));
	}

	/**
	 * Get the byte array representing this UUID.
	 * 
	 * @return The byte array that represents the UUID.
	 */
	public byte[] toBytes() {
		// Returns a copy, so callers cannot change this Uuid.
		byte[] bs = new byte[bytes.length];
		System.arraycopy(bytes, 0, bs, 0, bytes.length);
		return bs;
	}

	/**
	 * Return a String representation of the UUID: 32 lower-case hex digits without separators.
	 * 
	 * @return The string representation of the UUID.
	 */
	public String toString() {
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < bytes.length; ++i)
			appendHexByte(str, bytes[i]);

		return str.toString();
	}

	/**
	 * Generate the array string of the uuid, the byte values in braces.
	 * 
	 * @return The array string.
	 */
	public String toArrayString() {
		String result = "{"; //$NON-NLS-1$
		for (int i = 0; i < bytes.length; ++i) {
			result += bytes[i];
			if (i < bytes.length + 1) {
				result += ","; //$NON-NLS-1$
			}
		}
		return result + "}"; //$NON-NLS-1$
	}
}
