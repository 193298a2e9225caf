/*
 * Runs a thread that keeps the socket alive by sending a CMDFE idle command through
 * ClientCMDHelper until stop is set or an exception ends it.
 */
package com.dorbevik.SmartSocket.network;

import com.norsavan.protocol.ClientCMDHelper;
import com.norsavan.protocol.cmd.client.CMDFE_Idle;

import java.net.Socket;

public class IdleThread extends Thread {
	private Socket socket;
	private int intervalTime = 30;//发送的时间间隔
	public volatile boolean stop = false;
	private ClientCMDHelper helper;
	public IdleThread(Socket s) {
		socket = s;
		helper = ClientCMDHelper.getInstance();
	}
	@Override
	public void run() {
		try {
			int idleTime = 1;
			while (true && !stop && socket != null) {
				sleep(90*1000);
				// Each pass sleeps 90 seconds, and the idle command goes out when idleTime reaches
				// a multiple of 30, so once every 45 minutes.
				if (idleTime % intervalTime == 0) {
					helper.sendCMD(socket.getOutputStream(), new CMDFE_Idle());
					System.out.println("idle...");
				}
				idleTime++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
