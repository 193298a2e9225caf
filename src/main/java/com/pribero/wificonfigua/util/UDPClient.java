/*
 * Talks to a socket over UDP while it is being configured. The constructor opens one
 * broadcast-capable DatagramSocket, used both to send and to receive. send targets the static host
 * and port. startReciveThread listens on the same socket and passes each result to the listener,
 * and closeSocket is what ends a thread blocked in receive.
 */
package com.pribero.wificonfigua.util;

import com.pribero.wificonfigua.other.ConfigureThread;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * Sends the configuration frame to a socket on its own access point over UDP, and hands the
 * socket's answer to the listener as a ConfigureThread state.
 */
public class UDPClient {

	public interface MyUDPServerListerner {
		public void operate(int CONFIG_STATE);
	}

	/**
	 * Where the socket listens while it is its own access point: by default the broadcast address
	 * of that network. Runs and tests on a machine set these to its socket stand-in.
	 */
	public static String host = "255.255.255.255";
	public static int port = 8899;

	/** The answer repeats the frame's two start bytes; byte 10 holds the result (0 is success). */
	private static final byte START = (byte) 0xEE;
	private static final int RESULT_SUCC = 0;
	private static final int RESULT_CHECKSUM_ERROR = 2;

	private DatagramSocket socket;
	private Thread reciveThread;
	private MyUDPServerListerner listerner;

	public UDPClient() throws SocketException {
		socket = new DatagramSocket();
		// Needed to send to a broadcast address; without it, sending to such an address fails.
		socket.setBroadcast(true);
	}

	public void setMyUDPServerListerner(MyUDPServerListerner listerner) {
		this.listerner = listerner;
	}

	public void send(byte[] data) throws IOException {
		// host and port are read on every send, so a change takes effect for the next frame.
		socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
	}

	public void startReciveThread() {
		// Interrupts any earlier thread first, so each client has at most one receive thread.
		stopReciveThread();
		reciveThread = new Thread() {
			@Override
			public void run() {
				// One buffer serves every packet, and anything longer than 256 bytes is cut off.
				byte[] buffer = new byte[256];
				while (!isInterrupted() && !socket.isClosed()) {
					DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
					try {
						// An interrupt does not unblock receive. The loop sees the flag only after
						// the next packet, or ends here when closeSocket makes receive throw.
						socket.receive(packet);
					} catch (IOException e) {
						return;
					}
					// A length over 10 ensures this packet filled byte 10. The listener runs on
					// this receive thread, not on the UI thread.
					if (packet.getLength() > 10 && buffer[0] == START && buffer[1] == START && listerner != null) {
						listerner.operate(toState(buffer[10]));
					}
				}
			}
		};
		reciveThread.start();
	}

	/**
	 * The byte arrives sign-extended, so 0xFF becomes -1 and maps to CONFIG_STATE_FAIL, like any
	 * value other than 0 or 2.
	 */
	private static int toState(int result) {
		switch (result) {
		case RESULT_SUCC:
			return ConfigureThread.CONFIG_STATE_SUCC;
		case RESULT_CHECKSUM_ERROR:
			return ConfigureThread.CONFIG_STATE_CHECKSUM_ERROR;
		default:
			return ConfigureThread.CONFIG_STATE_FAIL;
		}
	}

	public void stopReciveThread() {
		if (reciveThread != null) {
			// Clearing the field makes a later call do nothing. The old thread may still be
			// waiting in receive.
			reciveThread.interrupt();
			reciveThread = null;
		}
	}

	public void closeSocket() {
		socket.close();
	}
}
