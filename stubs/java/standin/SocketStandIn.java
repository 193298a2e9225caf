/*
 * Stand-in for a smart socket while it is being configured: a device, which is not rebuilt. It
 * listens on UDP (127.0.0.1, the port given at start) for the configuration frame that the app
 * builds with ClientWiFiConfigCmd, reads the Wi-Fi name and password and the server's host and
 * port from it, prints what it was told, and answers success, or failure for a frame it cannot
 * read. The answer repeats the frame's first ten bytes and puts the result (0 success, 1 failure)
 * in byte 10, as the app's UDPClient reads it.
 *
 * Start: java -cp <classes> standin.SocketStandIn <port>
 */
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class SocketStandIn {

	private final DatagramSocket socket;
	/** What the last frame that could be read told the socket. */
	public volatile String ssid, password, host;
	public volatile int port;

	private SocketStandIn(int port) throws IOException {
		socket = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
	}

	public static SocketStandIn start(int port) throws IOException {
		final SocketStandIn device = new SocketStandIn(port);
		Thread listener = new Thread(new Runnable() {
			@Override
			public void run() {
				device.listen();
			}
		}, "socket-stand-in");
		listener.setDaemon(true);
		listener.start();
		System.out.println("Socket stand-in listening on 127.0.0.1:" + port);
		return device;
	}

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]));
		Thread.currentThread().join();
	}

	public void stop() {
		socket.close();
	}

	private void listen() {
		byte[] buffer = new byte[512];
		while (!socket.isClosed()) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				socket.receive(packet);
				byte[] answer = Arrays.copyOf(buffer, 11);
				answer[10] = (byte) (read(Arrays.copyOf(buffer, packet.getLength())) ? 0 : 1);
				socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
			} catch (IOException e) {
				return;
			}
		}
	}

	/**
	 * The frame: EE EE, version, total length (one byte), serial (2), checksum (4), coding, then
	 * the SSID, the password and the host, each after its length byte, and the port, low byte
	 * first.
	 */
	private boolean read(byte[] frame) {
		try {
			if (frame.length < 16 || frame[0] != (byte) 0xEE || frame[1] != (byte) 0xEE
					|| (frame[3] & 0xFF) != frame.length) {
				System.out.println("Socket stand-in: cannot read the frame");
				return false;
			}
			int at = 11;
			String ssid = new String(frame, at + 1, frame[at] & 0xFF);
			at += 1 + (frame[at] & 0xFF);
			String password = new String(frame, at + 1, frame[at] & 0xFF);
			at += 1 + (frame[at] & 0xFF);
			String host = new String(frame, at + 1, frame[at] & 0xFF);
			at += 1 + (frame[at] & 0xFF);
			if (at + 2 != frame.length) {
				System.out.println("Socket stand-in: cannot read the frame");
				return false;
			}
			this.ssid = ssid;
			this.password = password;
			this.host = host;
			this.port = (frame[at] & 0xFF) | (frame[at + 1] & 0xFF) << 8;
			System.out.println("Socket stand-in told: Wi-Fi " + ssid + ", password " + password + ", server "
					+ host + ":" + port);
			return true;
		} catch (IndexOutOfBoundsException e) {
			System.out.println("Socket stand-in: cannot read the frame");
			return false;
		}
	}
}
