/*
 * Keeps one client connection to a control server and moves protocol commands over it: a reader
 * thread hands the socket's input to ClientCMDHelper, whose callback reacts to heartbeats, busy
 * errors and control results before passing each command to the one registered CMDReceiveListener.
 * Outgoing commands go through two queued writer threads, one for the commands picked by
 * isOpimizeCMD and one for the rest, and both share the busy retry state. A Timer closes the
 * socket when no heartbeat or login reply restarts it within TIMEOUT. A second periodic task
 * resends unanswered CMD08 control commands for a limited window. initConnected must run before
 * sending, and releaseThread stops the threads and timers it started.
 */
package com.dorbevik.SmartSocket.network;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norsavan.protocol.ClientCMDHelper;
import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.cmd.client.CMD00_ConnectRequet;
import com.norsavan.protocol.cmd.client.CMD08_ControlDevice;
import com.norsavan.protocol.cmd.client.CMD0A_Register;
import com.norsavan.protocol.cmd.client.CMD0C_AddMasterDevice;
import com.norsavan.protocol.cmd.client.CMD0E_AddSlaveDevice;
import com.norsavan.protocol.cmd.client.CMD10_DelDevice;
import com.norsavan.protocol.cmd.client.CMD58_ChangePwd;
import com.norsavan.protocol.cmd.client.CMD60_ForgetPwd;
import com.norsavan.protocol.cmd.client.CMD62_ForgetPassWithVerifySetup1;
import com.norsavan.protocol.cmd.client.CMD64_ForgetPassWithVerifySetup2;
import com.norsavan.protocol.cmd.client.CMD66_CheckUsername;
import com.norsavan.protocol.cmd.client.CMD68_RegisterWithVerifySetup1;
import com.norsavan.protocol.cmd.client.CMD6A_RegisterWithVerifySetup2;
import com.norsavan.protocol.cmd.client.CMDFC_IdleSucc;
import com.norsavan.protocol.cmd.server.CMD03_ServerLoginRespond;
import com.norsavan.protocol.cmd.server.CMD09_ServerControlResult;
import com.norsavan.protocol.cmd.server.CMDFB_ServerIdle;
import com.norsavan.protocol.cmd.server.CMDFF_ServerException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PublicCmdHelper {
	/**
	 * Fallback server, used when initConnected gets a null ip or when the given address fails to
	 * connect.
	 */
	public static String HOST = "www.server.example";
	public static final int PORT = 225;
	/**
	 * host is set to null when initConnected falls back to HOST.
	 */
	public static String host;
	public static int port;

	/**
	 * Period in milliseconds of the online-check task, and the unit its resend window is counted
	 * in (5 periods, so 25000 ms).
	 */
	private final int TRAVELTIME = 5000;
	private boolean is2judgeDeviceOnline = true;
	/**
	 * Longest wait in milliseconds for a heartbeat or login reply before the link is treated as
	 * lost; setMaxTimeReceiveCMDFB keeps it at 70000 or more.
	 */
	private int TIMEOUT = 110000;
	private static PublicCmdHelper instance;

	/**
	 * Guards the lazy creation in getInstance.
	 */
	public static Object lock = new Object();

	private ClientCMDHelper helper;

	private Socket socket;

	/**
	 * writeThread carries ordinary commands and busyWriteThread carries the ones isOpimizeCMD
	 * selects; each has its own queue.
	 */
	private WriteThread writeThread,busyWriteThread;
	private ReadThread readThread;
	private IdleThread idleThread;
	private Timer timer, timer9, t2judgeDeviceOnline;
	private TimerTask2JudgeDeviceOnline tt2judgeDeviceOnline;

	private CMDReceiveListener cmdlistener;
	
	private final String TAG = PublicCmdHelper.class.getSimpleName();
	private final int SEND_CMD8_SLEEP_TIME = 60;
	// 优化busy情况：服务器返回busy时重发指令
	private boolean isOpimizeBusy = true;
	/**
	 * The last retryable command seen by a writer, and how many times it has been resent after a
	 * busy reply; both writers and the reader callback read and reset these.
	 */
	private ClientCommand busy_cmd = null;
	private int busy_time = 0;
	/**
	 * Only set to false in this class: on connect, on any CMDFF reply and in cancelTimer9.
	 */
	public  boolean isWait3sToFreshView = false;
	private final int FRESH_VIEW_WAIT_TIME = 3000;
	private boolean isLog = true;

	public interface CMDReceiveListener {
		public void receiveCMD(ServerCommand cmd);
		
		/**
		 * 
		 * @param type
		 *            -1：服务器异常，-2：连接异常。
		 */
		public void errorMessage(int type);
	}

	/**
	 * Stops the online-check task and its Timer and drops both, so the writer and the reader skip
	 * their getItemInfo calls until a new task starts.
	 */
	private void cancelT2judgeDeviceOnline() {
		if (tt2judgeDeviceOnline != null) {
			tt2judgeDeviceOnline.cancel();
			tt2judgeDeviceOnline = null;
		}
		if (t2judgeDeviceOnline != null) {
			t2judgeDeviceOnline.cancel();
			t2judgeDeviceOnline = null;
		}
	}

	/**
	 * Only re-enables the flag; the check itself starts on the next CMD03 login reply.
	 */
	public void openTimer2judgeDeviceOnline() {
		this.is2judgeDeviceOnline = true;
	}

	public void closeTimer2judgeDeviceOnline() {
		cancelT2judgeDeviceOnline();
		this.is2judgeDeviceOnline = false;
	}

	/**
	 * Replaces any running check with a new task and an empty device list, run at once and then
	 * every TRAVELTIME ms.
	 */
	private void startT2judgeDeviceOnline() {
		this.cancelT2judgeDeviceOnline();
		log("\u951f\u65a4\u62f7\u951f\u65a4\u62f7tt2judgeDeviceOnline");
		t2judgeDeviceOnline = new Timer();
		tt2judgeDeviceOnline = new TimerTask2JudgeDeviceOnline();
		t2judgeDeviceOnline.schedule(tt2judgeDeviceOnline, 0, TRAVELTIME);
	}

	/**
	 * Clamps to a 70000 ms floor: 30000 gives 70000, while 120000 stays 120000. The value takes
	 * effect at the next startTimer.
	 */
	public void setMaxTimeReceiveCMDFB(int timeout) {
		if (timeout < 70000) {
			this.TIMEOUT = 70000;
		} else {
			this.TIMEOUT = timeout;
		}
	}

	public static PublicCmdHelper getInstance() {
		synchronized (lock) {
			if (null == instance) {
				instance = new PublicCmdHelper();
			}
			return instance;
		}
	}

	/**
	 * 连接
	 * 
	 * @throws UnknownHostException
	 * @throws IOException
	 */
	public void initConnected(String ip, int port) throws UnknownHostException,
			IOException {

		// This 120 s read timeout is replaced by setSoTimeout(0) once a connection is made.
		socket = new Socket();
		socket.setSoTimeout(120 * 1000);// receive data timeout

		// A null ip goes straight to HOST:PORT, and any failure there propagates to the caller.
		if (null == ip) {
			socket.connect(new InetSocketAddress(HOST, PORT));
		} else {
			try {
				log("Address: " + ip + " " + port);
				socket.connect(new InetSocketAddress(ip, port));
			} catch (Exception e) {
				this.closeSocket();
				log("\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u8f6c\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7  ip: "
						+ ip
						+ " \u5931\u951f\u6770\uff4f\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7 ip: "
						+ HOST);
				host = null;
				socket = new Socket();
				socket.setSoTimeout(10 * 1000);
				log("\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7 ip: "
						+ HOST);
				socket.connect(new InetSocketAddress(HOST, PORT));
			}
		}

		// With no read timeout, the reader blocks until data arrives, and the heartbeat Timer
		// decides when the link is dead.
		socket.setSoTimeout(0);
		// Must come before the reader starts, because the reader calls parseCMD on helper, and the
		// callback set here handles what it parses.
		initClientCMDHelper();

		try {
			startReadThread(socket.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			writeThread = new WriteThread(helper, socket.getOutputStream());
			writeThread.start();

		} catch (IOException e) {
			e.printStackTrace();
		}
		// Starts the busy writer and resets the busy state; unlike the calls above, an IOException
		// from getOutputStream here reaches the caller.
		this.initWriteThread(helper, socket.getOutputStream());
		this.isWait3sToFreshView = false;
		// The connect request is queued on the ordinary writer as the first command.
		writeThread.sendCMD(new CMD00_ConnectRequet());
	}

	/**
	 * CMD解析器，必须执行
	 */
	private void initClientCMDHelper() {
		helper = ClientCMDHelper.getInstance();
		// Every parsed command runs through this switch on the reader thread and then reaches
		// cmdlistener, except a busy reply that is being retried, which returns early.
		helper.setCommandListener(new ClientCMDHelper.CommandListener() {

			@Override
			public void onReceiveCommand(ServerCommand cmd) {
				switch (cmd.CMDByte) {

				case CMDFB_ServerIdle.Command: {
					// 收到服务器心跳，回复并重新计时
					sendCmd(new CMDFC_IdleSucc());
					startTimer();
				}
					break;
				case CMD03_ServerLoginRespond.Command:
					if (is2judgeDeviceOnline) {
						// A CMD03 reply starts the online check only while it is enabled, and
						// it always restarts the heartbeat countdown.
						startT2judgeDeviceOnline();
					}
					startTimer();
					break;
				case CMDFF_ServerException.Command: {
					isWait3sToFreshView = false;
					CMDFF_ServerException exception = (CMDFF_ServerException) cmd;
					// Code 40 marks a busy reply. If its CMDCode matches the stored busy command,
					// that command is resent up to four times (busy_time 0 through 3) and the
					// reply is hidden from the listener; on the fifth busy reply the state is
					// cleared and the reply passes through. A null busy_cmd throws inside the try
					// and is caught, so such a reply also reaches the listener.
					if (exception.code == 40) {
						log("\u951f\u79f8\u7889\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u606f\u4e3abusy\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
						log("busy\u951f\u65a4\u62f7\u6307\u951f\u65a4\u62f7\u4e3a\u951f\u65a4\u62f7"
								+ (int) exception.CMDByte);
						try {
							if (getBusy_cmd().CMDByte == exception.CMDCode) {
								if (isOpimizeCMD(getBusy_cmd())) {
									if (getBusy_time() < 4) {
										sendCmd(getBusy_cmd());
										busyTimeIncrease();
										return;
									} else {
										setCmdAndTime(null, 0);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
					break;
					
				case CMD09_ServerControlResult.Command:
					CMD09_ServerControlResult rt9 = (CMD09_ServerControlResult) cmd;
					// Records the reply time and online state for that device, creating a record
					// if the id is new; this stops further resends of its CMD08.
					if (tt2judgeDeviceOnline != null) {
						tt2judgeDeviceOnline.getItemInfo(rt9.status.id)
								.setRec9TimeAndCheckable(
										System.currentTimeMillis(),
										rt9.status.onLine);
					}
					break;

				default:
					break;
				}
				if (cmdlistener != null) {
					cmdlistener.receiveCMD(cmd);
				}
			}
		});
	}
	

	public void setCmdlistener(CMDReceiveListener cmdlistener) {
		this.cmdlistener = cmdlistener;
	}

	/**
	 * Each call replaces the pending countdown; when TIMEOUT ms pass with no restart, the socket
	 * is closed and the listener gets -1.
	 */
	private void startTimer() {
		this.cancelTimer();
		timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				closeSocket();
				if (cmdlistener != null) {
					cmdlistener.errorMessage(-1);
				}
			}
		};
		timer.schedule(task, TIMEOUT);
		log("Timer start!");
	}

	private void startReadThread(InputStream inputStream) {
		readThread = new ReadThread(inputStream);
		readThread.start();
	}

	public boolean isConnected() {
		if (socket != null) {
			return socket.isConnected();
		}
		return false;
	}

	/**
	 * Routes isOpimizeCMD commands to the busy writer and the rest to the ordinary writer, and a
	 * command with no writer is dropped. A missing or unconnected socket is closed and reported as
	 * -2 first.
	 */
	public void sendCmd(ClientCommand cmd) {
		if (socket == null || !socket.isConnected()) {
			this.closeSocket();
			if (cmdlistener != null) {
				cmdlistener.errorMessage(-2);
			}
		}
		if (isOpimizeCMD(cmd)) {
			sendCmdBusy(cmd);
		} else if (writeThread != null) {
			writeThread.sendCMD(cmd);
		}
	}

	/**
	 * Also cancels the heartbeat countdown, so a closed link does not raise the timeout error
	 * later.
	 */
	public void closeSocket() {
		this.cancelTimer();
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
	}

	/**
	 * The cancelled Timer stays in the field; startTimer always makes a new one.
	 */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Each thread's stop flag is set before its interrupt, so the error paths in its run see stop
	 * and end without closing the socket or calling the listener.
	 */
	public void releaseThread() {
		releaseThreadBusy();
		cancelTimer();
		cancelT2judgeDeviceOnline();
		try {
			if (writeThread != null) {
				writeThread.stop = true;
				writeThread.interrupt();
				writeThread = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (readThread != null) {
			try {
				readThread.stop = true;
				readThread.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			readThread = null;
		}
	}

	/**
	 * Runs parseCMD on the socket input for the life of the connection; if it throws while stop is
	 * false, the socket is closed and the listener gets -1.
	 */
	class ReadThread extends Thread {

		private InputStream inputStream;
		public boolean stop;

		public ReadThread(InputStream inputStream) {
			super();
			this.stop = false;
			this.inputStream = inputStream;
		}

		@Override
		public void run() {
			try {
				helper.parseCMD(inputStream);
			} catch (Exception e) {
				e.printStackTrace();
				if (!stop) {
					closeSocket();
					if (cmdlistener != null) {
						cmdlistener.errorMessage(-1);
					}
				}

			}
		}
	}

	/**
	 * Queues commands in order and sends the head one at a time through helper.
	 */
	class WriteThread extends Thread {
		private OutputStream os;
		private ClientCMDHelper helper;
		public boolean stop = false;
		private List<ClientCommand> cmdList = Collections.synchronizedList(new ArrayList<ClientCommand>());

		public WriteThread(ClientCMDHelper clientHelper, OutputStream os) {
			super();
			this.helper = clientHelper;
			this.os = os;
		}

		public void sendCMD(ClientCommand cmd) {
			// notifyAll must hold cmdList's monitor, or it throws IllegalMonitorStateException. The
			// add is under it too, so the writer cannot miss it between its check and its wait. A
			// thread that ended after a failed write has no list, and the command is dropped.
			List<ClientCommand> cmdList = this.cmdList;
			if (cmdList == null) {
				return;
			}
			synchronized (cmdList) {
				cmdList.add(cmd);
				cmdList.notifyAll();
			}

		}

		@Override
		public void run() {
			ClientCommand cmd;
			// interrupted() clears the flag, so the catch blocks below re-interrupt the thread to
			// let this check see it and end the loop.
			while (!interrupted()) {
				try {
					// hasCMD waits when the queue is empty and returns false after a wakeup, so
					// the loop checks again before taking anything.
					if (!hasCMD()) {
						continue;
					}

					if (stop) {
						return;
					}
					// Peeks at the head; it is removed only after the write succeeds, so a failed
					// write leaves it queued.
					cmd = cmdList.get(0);
					// A retryable command becomes busy_cmd, and a nonzero busy_time means it is a
					// resend, so it waits (busy_time == 2 ? 1 : busy_time) * 1000 + 1000 ms first:
					// 1 and 2 wait 2000 ms and 3 waits 4000 ms. Any other command clears the busy
					// state.
					if (isOpimizeBusy) {
						if (isOpimizeCMD(cmd)) {
							setBusy_cmd(cmd);
							if (getBusy_time() != 0) {
								try {
									long millis = (getBusy_time() == 2 ? 1
											: getBusy_time()) * 1000 + 1000;
									log("busy_count\u4e3a\u951f\u65a4\u62f7" + getBusy_time()
											+ "; \u951f\u997a\u8fbe\u62f7  " + millis
											+ "\u951f\u65a4\u62f7 \u951f\u65a4\u62f7\u951f\u65a4\u62f7\u6307\u951f\u65a4\u62f7");
									Thread.sleep(millis);
								} catch (InterruptedException e) {
									if (stop) {
										return;
									} else {
										e.printStackTrace();
									}
								}
							}
						} else {
							busy_cmd = null;
							busy_time = 0;
						}
					}

					// 控制指令发送前稍作等待，并记录发送时间用于判断设备在线
					if (cmd.CMDByte == CMD08_ControlDevice.Command) {
						try {
							Thread.sleep(SEND_CMD8_SLEEP_TIME);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Stamps the send time and keeps the command, so the online check can
						// resend it if no CMD09 for this device follows.
						if (tt2judgeDeviceOnline != null) {
							tt2judgeDeviceOnline.getItemInfo(
									((CMD08_ControlDevice) cmd).status.id)
									.setSend8TimeAndCmd8(
											System.currentTimeMillis(),
											(CMD08_ControlDevice) cmd);
						}
					}
					helper.sendCMD(os, cmd);
					cmdList.remove(cmd);
				} catch (IOException e) {
					e.printStackTrace();

					if (stop) {
						return;
					}

					try {
						this.interrupt();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					closeSocket();
					if (cmdlistener != null) {
						cmdlistener.errorMessage(-1);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					try {
						this.interrupt();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					if (stop) {
						return;
					}
				}

			}

			// Nulls the queue so later sendCMD calls return without adding.
			cmdList = null;
		}

		/**
		 * Returns true only if a command was already waiting; otherwise it blocks on the queue's
		 * monitor until sendCMD notifies, and an interrupt surfaces as InterruptedException.
		 */
		private boolean hasCMD() throws InterruptedException {
			boolean hasData = false;
			synchronized (cmdList) {
				if (cmdList.size() > 0) {
					hasData = true;
				} else {
					cmdList.wait();
				}
			}

			return hasData;
		}
	}

	/**
	 * 启动心跳包线程
	 * 
	 * @deprecated 不再间断性发心跳，而是收到心跳后再发。
	 */
	@Deprecated
	public void startIdleThread() {
		this.releaseIdleThread();
		idleThread = new IdleThread(socket);
		idleThread.stop = false;
		idleThread.start();
	}

	/**
	 * 释放心跳包线程
	 * 
	 * @deprecated 不再间断性发心跳，而是收到心跳后再发。
	 */
	@Deprecated
	public void releaseIdleThread() {
		if (idleThread != null) {
			idleThread.stop = true;
			try {
				idleThread.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			idleThread = null;
		}

	}

	/**
	 * Clears isWait3sToFreshView even when no timer exists.
	 */
	public void cancelTimer9() {
		this.isWait3sToFreshView = false;
		if (timer9 != null) {
			timer9.cancel();
		}
	}

	/**
	 * After FRESH_VIEW_WAIT_TIME (3000 ms), posts a Message with arg1 = 9 to each handler in
	 * Notification.callbackHandlers, walking from last to first. A new call cancels the pending
	 * one.
	 */
	public void startTimer9() {
		log("\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u997a\u8fbe\u62f73\u951f\u8beb\u53d1\u951f\u65a4\u62f79\u951f\u65a4\u62f7\u6307\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u4ea9\u951f\u7ede\u618b\u62f7\u951f\ufffd");
		this.cancelTimer9();
		timer9 = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				log("\u951f\u65a4\u62f7\u65f6\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f79\u951f\u65a4\u62f7\u6307\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7!");
				Message msg;
				Handler handler;
				for (int i = Notification.callbackHandlers.size() - 1; i >= 0; i--) {
					msg = new Message();
					msg.arg1 = 9;
					handler = Notification.callbackHandlers.get(i);
					handler.sendMessage(msg);
				}

			}
		};
		timer9.schedule(task, FRESH_VIEW_WAIT_TIME);
	}

	/**
	 * Stops any previous busy writer first, so one busy writer runs per connection, and starts the
	 * retry count from zero.
	 */
	public void initWriteThread(ClientCMDHelper helper, OutputStream os) {
		releaseThreadBusy();
		busyWriteThread = new WriteThread(helper, os);
		busyWriteThread.start();
		busy_cmd = null;
		busy_time = 0;
	}

	public void sendCmdBusy(ClientCommand cmd) {
		if (busyWriteThread != null)
			busyWriteThread.sendCMD(cmd);
	}

	/**
	 * Also cancels the pending view refresh through cancelTimer9.
	 */
	public void releaseThreadBusy() {
		cancelTimer9();
		try {
			busyWriteThread.stop = true;
			if (busyWriteThread != null) {
				busyWriteThread.interrupt();
			}
			busyWriteThread = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setOpimizeBusy(boolean isOpimizeBusy) {
		this.isOpimizeBusy = isOpimizeBusy;
	}

	public boolean isOpimizeBusy() {
		return this.isOpimizeBusy;
	}

	public void setCmdAndTime(ClientCommand cmd, int t) {
		this.busy_cmd = cmd;
		this.busy_time = t;
	}

	/**
	 * Returns true for eleven listed command codes; only these go through the busy writer and are
	 * resent on a busy reply.
	 */
	public boolean isOpimizeCMD(ClientCommand cmd) {
		boolean flag = false;
		switch (cmd.CMDByte) {
		case CMD0A_Register.Command:
		case CMD0C_AddMasterDevice.Command:
		case CMD0E_AddSlaveDevice.Command:
		case CMD10_DelDevice.Command:
		case CMD58_ChangePwd.Command:
		case CMD60_ForgetPwd.Command:
		case CMD62_ForgetPassWithVerifySetup1.Command:
		case CMD64_ForgetPassWithVerifySetup2.Command:
		case CMD66_CheckUsername.Command:
		case CMD68_RegisterWithVerifySetup1.Command:
		case CMD6A_RegisterWithVerifySetup2.Command:
			log("\u8981\u951f\u811a\u4f19\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7" + (int) cmd.CMDByte
					+ "\u6307\u951f\u65a4\u62f7");
			flag = true;
			break;
		default:
			log("\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u8981\u951f\u811a\u4f19\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7"
					+ (int) cmd.CMDByte + "\u6307\u951f\u65a4\u62f7");
			flag = false;
			break;
		}
		return flag;
	}

	public void setBusy_cmd(ClientCommand busy_cmd) {
		this.busy_cmd = busy_cmd;
	}

	public ClientCommand getBusy_cmd() {
		return busy_cmd;
	}

	public void busyTimeIncrease() {
		this.busy_time++;
	}

	public void setBusy_time(int busy_time) {
		this.busy_time = busy_time;
	}

	public int getBusy_time() {
		return busy_time;
	}

	public void closeLogPrint() {
		this.isLog = false;
	}

	public void openLogPrint() {
		this.isLog = true;
	}

	private void log(String s) {
		if (this.isLog) {
			Log.i(this.TAG, s);
		}
	}

	/**
	 * Every TRAVELTIME ms, resends the stored CMD08 of each device that passes three checks: its
	 * last CMD09 said online (or no CMD09 has come yet), no CMD09 has arrived since its last
	 * CMD08, and its first unanswered send is under 25 s old.
	 */
	public class TimerTask2JudgeDeviceOnline extends TimerTask {
		private List<InfoOfJudgeDOnline> list;
		private int longTime;
		private int times;

		public TimerTask2JudgeDeviceOnline() {
			this.list = new ArrayList<PublicCmdHelper.InfoOfJudgeDOnline>();
			this.longTime = TRAVELTIME;
			times = 5;
		}

		/**
		 * An unknown id gets a fresh record, which is added to the list so that run() sees it.
		 */
		public synchronized InfoOfJudgeDOnline getItemInfo(String deviceId) {
			InfoOfJudgeDOnline info;
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getDeviceId().equals(deviceId)) {
					info = list.get(i);
					return info;
				}
			}

			info = new InfoOfJudgeDOnline(deviceId);
			list.add(info);
			return info;
		}

		/**
		 * Drops entries with the same device id before appending the new record.
		 */
		public boolean addItem(InfoOfJudgeDOnline info) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getDeviceId().equals(info.getDeviceId())) {
					list.remove(i);
				}
			}
			return list.add(info);
		}

		public boolean removeOnList(InfoOfJudgeDOnline info) {
			return list.remove(info);
		}

		/**
		 * Removes only the first record with that id and reports whether one was found.
		 */
		public boolean removeOnList(String deviceId) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getDeviceId().equals(deviceId)) {
					return list.remove(list.get(i));
				}
			}
			return false;
		}

		public void clearOnList() {
			list.clear();
		}

		@Override
		public void run() {
			for (int i = 0; i < list.size(); i++) {
				try {
					InfoOfJudgeDOnline info = list.get(i);
					if (info.isNeedCheck()
							&& info.getSend8Time() > info.getRec9Time()
							&& isTimeout(info.getSend8Time())) {
						sendCmd(info.getCmd8());
						log("send cmd8 to judge online!");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * True while fewer than times whole periods have passed since time. With longTime 5000 and
		 * times 5, a send 12000 ms ago gives 2 and is true, while one 26000 ms ago gives 5 and is
		 * false. A time of -1 (never sent) is always false.
		 */
		private boolean isTimeout(long time) {
			boolean flag = false;
			if (time != -1) {
				int t = (int) ((System.currentTimeMillis() - time) / longTime);
				if (t < times) {
					flag = true;
				}
			}
			return flag;
		}
	}

	/**
	 * Per-device record for the online check; -1 in either time means that event has not happened
	 * yet, and needCheck starts true.
	 */
	public class InfoOfJudgeDOnline {

		private String deviceId;
		private long send8Time;
		private long rec9Time;
		private CMD08_ControlDevice cmd8;
		private boolean needCheck;

		public InfoOfJudgeDOnline() {
			this.deviceId = null;
			this.send8Time = -1;
			this.rec9Time = -1;
			this.cmd8 = null;
			this.needCheck = true;
		}

		public InfoOfJudgeDOnline(String deviceId) {
			this.deviceId = deviceId;
			this.send8Time = -1;
			this.rec9Time = -1;
			this.cmd8 = null;
			this.needCheck = true;
		}

		/**
		 * @return the deviceId
		 */
		public String getDeviceId() {
			return deviceId;
		}

		/**
		 * @param deviceId
		 *            the deviceId to set
		 */
		public void setDeviceId(String deviceId) {
			this.deviceId = deviceId;
		}

		/**
		 * @return the send8Time
		 */
		public long getSend8Time() {
			return send8Time;
		}

		/**
		 * @param send8Time
		 *            the send8Time to set
		 */
		public void setSend8Time(long send8Time) {
			this.send8Time = send8Time;
		}

		/**
		 * @return the rec9Time
		 */
		public long getRec9Time() {
			return rec9Time;
		}

		/**
		 * @param rec9Time
		 *            the rec9Time to set
		 */
		public void setRec9Time(long rec9Time) {
			this.rec9Time = rec9Time;
		}

		/**
		 * @return the cmd8
		 */
		public CMD08_ControlDevice getCmd8() {
			return cmd8;
		}

		/**
		 * @param cmd8
		 *            the cmd8 to set
		 */
		public void setCmd8(CMD08_ControlDevice cmd8) {
			this.cmd8 = cmd8;
		}

		/**
		 * @return the needCheck
		 */
		public boolean isNeedCheck() {
			return needCheck;
		}

		/**
		 * @param needCheck
		 *            the needCheck to set
		 */
		public void setNeedCheck(boolean needCheck) {
			this.needCheck = needCheck;
		}

		/**
		 * An offline report sets needCheck false, which stops resends for this device until a
		 * later CMD09 says it is online.
		 */
		public void setRec9TimeAndCheckable(long time, boolean isOnLine) {
			log("setRec9Time:" + time + "And Checkable:"
					+ (isOnLine ? "true" : "false"));
			this.rec9Time = time;
			this.needCheck = isOnLine;
		}

		/**
		 * send8Time moves only when the last send was answered or none was made, so resends from
		 * the check keep the original time and the 25 s window runs from the first unanswered
		 * CMD08. Example: a first send at 1000 and a resend at 6000, with rec9Time still -1, leave
		 * send8Time at 1000.
		 */
		public void setSend8TimeAndCmd8(long time, CMD08_ControlDevice cmd) {
			log("setSend8Time:" + time + "AndCmd8 id:" + cmd.status.id);
			if (rec9Time > send8Time || send8Time == -1) {
				this.send8Time = time;
			}
			this.cmd8 = cmd;
		}

	}

}
