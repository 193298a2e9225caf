/*
 * Checks that PacketReader cuts a byte stream back into exactly the frames CommandCodec produced,
 * both when the whole stream is offered at once and when each bulk read yields at most five bytes.
 * The read helper gathers every frame the listener receives. The test encodes three commands,
 * joins them into one stream, compares each recovered frame byte for byte, and decodes the last
 * one to confirm its payload survived.
 */
package com.norsavan.protocol;

import static org.junit.Assert.*;

import com.norsavan.protocol.cmd.CommandCodec;
import com.norsavan.protocol.cmd.client.CMD16_QueryUserInfo;
import com.norsavan.protocol.cmd.client.CMD24_QueryTimer;
import com.norsavan.protocol.json.PacketReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PacketReaderTest {

	/**
	 * Collects the packets in the order the listener receives them during readAll.
	 */
	private static List<byte[]> read(InputStream in) throws Exception {
		List<byte[]> packets = new ArrayList<byte[]>();
		PacketReader reader = new PacketReader(in);
		reader.setListener(packets::add);
		reader.readAll();
		return packets;
	}

	@Test
	public void splitsStreamsIntoFramesWhateverTheReadSizes() throws Exception {
		CommandCodec codec = CommandCodec.getInstance();
		byte[] a = codec.toBytes(new CMD24_QueryTimer("00aabbcc"));
		byte[] b = codec.toBytes(new CMD16_QueryUserInfo());
		byte[] c = codec.toBytes(new CMD24_QueryTimer("second"));
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		all.write(a);
		all.write(b);
		all.write(c);
		byte[] stream = all.toByteArray();

		List<byte[]> whole = read(new ByteArrayInputStream(stream));
		// Caps every bulk read at five bytes. If the reader reads in bulk, any frame longer than
		// that reaches it over several calls, so partial frames must be carried over between
		// reads.
		List<byte[]> dribbled = read(new ByteArrayInputStream(stream) {
			@Override
			public synchronized int read(byte[] buf, int off, int len) {
				return super.read(buf, off, Math.min(len, 5));
			}
		});

		for (List<byte[]> got : Arrays.asList(whole, dribbled)) {
			assertEquals(3, got.size());
			assertArrayEquals(a, got.get(0));
			assertArrayEquals(b, got.get(1));
			assertArrayEquals(c, got.get(2));
			// The first and third frames are both CMD24 and differ only in devid, so decoding
			// "second" shows the third frame was not mixed up with the first.
			assertEquals("second", ((CMD24_QueryTimer) codec.parseClientCommand(got.get(2))).devid);
		}
	}
}
