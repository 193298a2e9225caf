/*
 * Stand-in for the vendor's cloud server, which is not part of this project and is not rebuilt.
 * It holds, in memory, the accounts, their sockets, timers and groups, and answers the app over
 * TCP with the project's own protocol classes (PacketReader, CommandCodec, cmd/server/CMDxx_*),
 * so that the app's jobs can run on this machine. Verification codes, which the real server
 * e-mails, are printed to the console.
 *
 * Start: java -cp <classes and gson> standin.CloudServer [port]   (default port 225)
 */
package standin;

import com.dorbevik.SmartSocket.other.GlobalData;
import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.cmd.CommandCodec;
import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.cmd.client.*;
import com.norsavan.protocol.cmd.server.*;
import com.norsavan.protocol.json.PacketReader;
import com.norsavan.protocol.object.GroupInfo;
import com.norsavan.protocol.object.Power;
import com.norsavan.protocol.object.TimerInfo;
import com.norsavan.protocol.object.TimerTask;
import com.norsavan.protocol.object.UserInfo;
import com.norsavan.protocol.object.device.Device;
import com.norsavan.protocol.object.device.DeviceStatus;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CloudServer {

	/** The app closes its socket when no heartbeat comes for 110 s. */
	static final int HEARTBEAT_SECONDS = 30;

	static class Account {
		String name, password, email;
		final Map<String, DeviceStatus> devices = new LinkedHashMap<String, DeviceStatus>();
		final Map<String, List<TimerInfo>> timers = new LinkedHashMap<String, List<TimerInfo>>();
		final Map<String, Group> groups = new LinkedHashMap<String, Group>();
	}

	static class Group {
		String id, name;
		final List<String> members = new ArrayList<String>();
		final List<TimerInfo> timers = new ArrayList<TimerInfo>();
	}

	/** A verification code handed out by CMD68 (registration) or CMD62 (forgotten password). */
	static class Code {
		String email, code;
		boolean verified;
	}

	/** Thrown while serving a request: the client gets CMDFF with this code. */
	static class Refusal extends Exception {
		final int code;

		Refusal(int code) {
			this.code = code;
		}
	}

	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, Code> codes = new LinkedHashMap<String, Code>();
	private final List<Session> sessions = new CopyOnWriteArrayList<Session>();
	private final ServerSocket serverSocket;
	private final ScheduledExecutorService heartbeat = Executors.newSingleThreadScheduledExecutor();
	private final Random random = new Random();
	private int nextId = 1;

	private CloudServer(int port) throws IOException {
		serverSocket = new ServerSocket(port);
	}

	/** Starts serving on all local addresses; the same start as main. */
	public static CloudServer start(int port) throws IOException {
		final CloudServer server = new CloudServer(port);
		Thread acceptor = new Thread(new Runnable() {
			@Override
			public void run() {
				server.accept();
			}
		}, "cloud-stand-in");
		acceptor.setDaemon(true);
		acceptor.start();
		server.heartbeat.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				for (Session s : server.sessions) {
					if (s.account != null) {
						s.send(new CMDFB_ServerIdle());
					}
				}
			}
		}, HEARTBEAT_SECONDS, HEARTBEAT_SECONDS, TimeUnit.SECONDS);
		System.out.println("Cloud server stand-in listening on port " + port);
		return server;
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 225);
		Thread.currentThread().join();
	}

	public void stop() throws IOException {
		heartbeat.shutdownNow();
		serverSocket.close();
		for (Session s : sessions) {
			s.close();
		}
	}

	/** The last code printed for an e-mail address, as its owner would read it from the mail. */
	public synchronized String codeFor(String email) {
		String last = null;
		for (Code c : codes.values()) {
			if (c.email.equals(email)) {
				last = c.code;
			}
		}
		return last;
	}

	/** Opens an account, as registration does. */
	public synchronized void addAccount(String name, String password, String email) {
		Account a = new Account();
		a.name = name;
		a.password = password;
		a.email = email;
		accounts.put(name, a);
	}

	/** Binds a socket, online with all outlets off, to an account, as adding it from the app does. */
	public synchronized DeviceStatus addDevice(String account, String mac, String name, int outlets) {
		Account a = accounts.get(account);
		List<Power> powers = new ArrayList<Power>();
		for (int i = 0; i < Math.max(1, outlets); i++) {
			powers.add(new Power(i, false));
		}
		DeviceStatus d = new DeviceStatus(mac, "", name, "", true, powers);
		a.devices.put(mac, d);
		a.timers.put(mac, new ArrayList<TimerInfo>());
		return d;
	}

	/** A socket's state as this server has it, or null when no account has it. */
	public synchronized DeviceStatus device(String mac) {
		Account owner = ownerOf(mac);
		return owner == null ? null : copy(owner.devices.get(mac));
	}

	/** The timers of a socket as this server has them. */
	public synchronized List<TimerInfo> timers(String mac) {
		return new ArrayList<TimerInfo>(ownerOf(mac).timers.get(mac));
	}

	/** The timers of an account's group as this server has them. */
	public synchronized List<TimerInfo> groupTimers(String account, String groupId) {
		return new ArrayList<TimerInfo>(accounts.get(account).groups.get(groupId).timers);
	}

	/** Stands in for a socket that changes by itself: its new state is pushed (CMD07) to its owner. */
	public void deviceChanged(String mac, boolean online, boolean... on) {
		DeviceStatus status;
		Account owner;
		synchronized (this) {
			owner = ownerOf(mac);
			if (owner == null) {
				return;
			}
			status = owner.devices.get(mac);
			status.onLine = online;
			for (int i = 0; i < on.length && i < status.power.size(); i++) {
				status.power.get(i).on = on[i];
			}
			status = copy(status);
		}
		push(owner, status, null);
	}

	/** Pushes a socket's state (CMD07) to every connection of its owner but one (or none). */
	private void push(Account owner, DeviceStatus status, Session except) {
		for (Session s : sessions) {
			if (s != except && s.account == owner) {
				s.send(new CMD07_ServerRespondDeviceStatus(status));
			}
		}
	}

	private void accept() {
		while (!serverSocket.isClosed()) {
			try {
				final Session session = new Session(serverSocket.accept());
				sessions.add(session);
				Thread reader = new Thread(session, "cloud-stand-in-session");
				reader.setDaemon(true);
				reader.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private Account ownerOf(String mac) {
		for (Account a : accounts.values()) {
			if (a.devices.containsKey(mac)) {
				return a;
			}
		}
		return null;
	}

	private static DeviceStatus copy(DeviceStatus d) {
		DeviceStatus c = new DeviceStatus(d);
		c.type = 0;
		return c;
	}

	private String newId() {
		return String.valueOf(nextId++);
	}

	private String newCode(String email) {
		Code c = new Code();
		c.email = email;
		c.code = String.format("%06d", random.nextInt(1000000));
		String uuid = UUID.randomUUID().toString();
		codes.put(uuid, c);
		System.out.println("Verification code for " + email + ": " + c.code);
		return uuid;
	}

	private Code verified(String uuid, String code) throws Refusal {
		Code c = codes.get(uuid);
		if (c == null || !c.verified || !c.code.equals(code)) {
			throw new Refusal(GlobalData.CODE_FAIL);
		}
		return c;
	}

	private static DeviceStatus device(Account a, String mac) throws Refusal {
		DeviceStatus d = mac == null ? null : a.devices.get(mac);
		if (d == null) {
			throw new Refusal(GlobalData.CODE_ERROR_MAC_NOT_EXIST);
		}
		return d;
	}

	private static Group group(Account a, String id) throws Refusal {
		Group g = id == null ? null : a.groups.get(id);
		if (g == null) {
			throw new Refusal(GlobalData.CODE_ERROR_OPERATE_FAIL);
		}
		return g;
	}

	/** Sets the outlets of d as sent: each outlet takes the sent one with its way. */
	private static void switchOutlets(DeviceStatus d, Device sent) throws Refusal {
		if (!(sent instanceof DeviceStatus) || ((DeviceStatus) sent).power.isEmpty()) {
			throw new Refusal(GlobalData.CODE_ERROR_CMD_ERROR);
		}
		if (!d.onLine) {
			throw new Refusal(GlobalData.CODE_ERROR_MAC_OFFLINE);
		}
		for (Power outlet : d.power) {
			for (Power p : ((DeviceStatus) sent).power) {
				if (p.way == outlet.way) {
					outlet.on = p.on;
				}
			}
		}
	}

	private static int indexOf(List<TimerInfo> timers, String schedid) throws Refusal {
		for (int i = 0; schedid != null && i < timers.size(); i++) {
			if (schedid.equals(timers.get(i).schedinfo.id)) {
				return i;
			}
		}
		throw new Refusal(GlobalData.CODE_ERROR_OPERATE_FAIL);
	}

	private TimerInfo timer(TimerTask schedinfo, Device ctrlinfo) {
		if (ctrlinfo != null) {
			ctrlinfo.type = 0;
		}
		return new TimerInfo(schedinfo, ctrlinfo);
	}

	private CMD25_ServerQueryTimerResult timerList(Account a, String mac) {
		return new CMD25_ServerQueryTimerResult(mac, new ArrayList<TimerInfo>(a.timers.get(mac)));
	}

	private GroupInfo groupInfo(Account a, Group g) {
		List<Device> members = new ArrayList<Device>();
		for (String mac : g.members) {
			members.add(copy(a.devices.get(mac)));
		}
		return new GroupInfo(g.id, g.name, members, new ArrayList<TimerInfo>(g.timers));
	}

	/** One connection of the app. */
	class Session implements Runnable, PacketReader.PacketListener {
		private final Socket socket;
		private final OutputStream out;
		Account account;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		@Override
		public void run() {
			try {
				PacketReader reader = new PacketReader(socket.getInputStream());
				reader.setListener(this);
				reader.readAll();
			} catch (Exception e) {
				// the app closed the connection
			}
			close();
		}

		void close() {
			sessions.remove(this);
			try {
				socket.close();
			} catch (IOException e) {
			}
		}

		synchronized void send(ServerCommand cmd) {
			try {
				out.write(CommandCodec.getInstance().toBytes(cmd));
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		@Override
		public void onResolvedPacket(byte[] packet) {
			ClientCommand request;
			try {
				request = CommandCodec.getInstance().parseClientCommand(packet);
			} catch (Exception e) {
				return;
			}
			List<ServerCommand> replies = new ArrayList<ServerCommand>();
			try {
				synchronized (CloudServer.this) {
					serve(request, replies);
				}
			} catch (Refusal r) {
				replies.add(new CMDFF_ServerException(request.CMDByte, r.code, GlobalData.ERROR_STR_ARR[r.code]));
			}
			for (ServerCommand reply : replies) {
				reply.setSerNum(request.SerNum);
				send(reply);
			}
		}

		private Account account() throws Refusal {
			if (account == null) {
				throw new Refusal(GlobalData.CODE_ERROR_USER_PASS_ERROR);
			}
			return account;
		}

		private void serve(ClientCommand request, List<ServerCommand> replies) throws Refusal {
			switch (request.CMDByte & 0xFF) {
			case 0x00:
				replies.add(new CMD01_ServerLoginPermit(UUID.randomUUID().toString()));
				break;
			case 0x73:
				replies.add(new CMD74_ServerSetParameterSucc());
				break;
			case 0x02: {
				CMD02_Login login = (CMD02_Login) request;
				Account a = accounts.get(login.username);
				boolean ok = a != null && a.password.equals(login.password);
				account = ok ? a : null;
				replies.add(new CMD03_ServerLoginRespond(ok, ok ? new UserInfo(a.name, null, a.name, "", a.email, login.offset, login.appid) : null));
				break;
			}
			case 0xFC:
				break;
			case 0x68: {
				CMD68_RegisterWithVerifySetup1 r = (CMD68_RegisterWithVerifySetup1) request;
				if (accounts.containsKey(r.username)) {
					throw new Refusal(GlobalData.CODE_ERROR_USERNAME_EXIST);
				}
				replies.add(new CMD69_ServerReturnValidateCode(newCode(r.email)));
				break;
			}
			case 0x62: {
				CMD62_ForgetPassWithVerifySetup1 r = (CMD62_ForgetPassWithVerifySetup1) request;
				Account a = accounts.get(r.username);
				if (a == null) {
					throw new Refusal(GlobalData.CODE_ERROR_USERNAME_NOT_EXIST);
				}
				replies.add(new CMD63_ServerReturnValidateCode(newCode(a.email)));
				break;
			}
			case 0x71: {
				CMD71_VerifyCode v = (CMD71_VerifyCode) request;
				Code c = codes.get(v.uuid);
				if (c == null || !c.code.equals(v.code)) {
					throw new Refusal(GlobalData.CODE_FAIL);
				}
				c.verified = true;
				replies.add(new CMD72_ServerVerifyCodeSucc());
				break;
			}
			case 0x6A: {
				CMD6A_RegisterWithVerifySetup2 r = (CMD6A_RegisterWithVerifySetup2) request;
				verified(r.uuid, r.code);
				if (accounts.containsKey(r.username)) {
					throw new Refusal(GlobalData.CODE_ERROR_USERNAME_EXIST);
				}
				addAccount(r.username, r.password, r.email);
				codes.remove(r.uuid);
				replies.add(new CMD6B_ServerRegisterSucc());
				break;
			}
			case 0x64: {
				CMD64_ForgetPassWithVerifySetup2 r = (CMD64_ForgetPassWithVerifySetup2) request;
				Account a = accounts.get(r.username);
				if (a == null || !verified(r.uuid, r.code).email.equals(a.email)) {
					throw new Refusal(GlobalData.CODE_ERROR_USERNAME_NOT_EXIST);
				}
				a.password = r.password;
				codes.remove(r.uuid);
				replies.add(new CMD65_ServerForgetPassSucc());
				break;
			}
			case 0x58: {
				CMD58_ChangePwd c = (CMD58_ChangePwd) request;
				Account a = account();
				if (!a.name.equals(c.username) || !a.password.equals(c.oldPassword)) {
					throw new Refusal(GlobalData.CODE_ERROR_USER_PASS_ERROR);
				}
				a.password = c.newPassword;
				replies.add(new CMD59_ServerChangePwdResponse());
				break;
			}
			case 0x14: {
				CMD14_ModifyUserInfo m = (CMD14_ModifyUserInfo) request;
				Account a = account();
				if (m.oldValue == null || m.value == null || !a.name.equals(m.oldValue.name)
						|| !a.password.equals(m.oldValue.pass)) {
					throw new Refusal(GlobalData.CODE_ERROR_USER_PASS_ERROR);
				}
				if (!a.name.equals(m.value.name) && accounts.containsKey(m.value.name)) {
					throw new Refusal(GlobalData.CODE_ERROR_USERNAME_EXIST);
				}
				accounts.remove(a.name);
				a.name = m.value.name;
				accounts.put(a.name, a);
				replies.add(new CMD15_ServerModifyUserResult(true, new UserInfo(a.name, null, a.name, "", a.email, 0, 0)));
				break;
			}
			case 0x16: {
				Account a = account();
				replies.add(new CMD17_ServerQueryUserResult(new UserInfo(a.name, null, a.name, "", a.email, 0, 0)));
				break;
			}
			case 0x0C: {
				CMD0C_AddMasterDevice add = (CMD0C_AddMasterDevice) request;
				Account a = account();
				if (add.mac == null || add.mac.isEmpty()) {
					throw new Refusal(GlobalData.CODE_ERROR_DEVID_ERROR);
				}
				Account owner = ownerOf(add.mac);
				if (owner != null) {
					throw new Refusal(owner == a ? GlobalData.CODE_ERROR_MAC_EXIST : GlobalData.CODE_ERROR_MAC_BINDED);
				}
				replies.add(new CMD0D_ServerAddMasterDeviceResult(true, copy(addDevice(a.name, add.mac, add.name, add.switchCount))));
				break;
			}
			case 0x04: {
				List<Device> list = new ArrayList<Device>();
				for (DeviceStatus d : account().devices.values()) {
					list.add(copy(d));
				}
				replies.add(new CMD05_ServerRespondAllDeviceList(list));
				break;
			}
			case 0x08: {
				CMD08_ControlDevice c = (CMD08_ControlDevice) request;
				Account a = account();
				DeviceStatus d = device(a, c.status == null ? null : c.status.id);
				switchOutlets(d, c.status);
				replies.add(new CMD09_ServerControlResult(copy(d)));
				push(a, copy(d), this);
				break;
			}
			case 0x10: {
				Account a = account();
				DeviceStatus d = device(a, ((CMD10_DelDevice) request).devid);
				a.devices.remove(d.id);
				a.timers.remove(d.id);
				for (Group g : a.groups.values()) {
					g.members.remove(d.id);
				}
				replies.add(new CMD11_ServerDelDeviceResult(true, copy(d)));
				break;
			}
			case 0x12: {
				CMD12_ModifyDevice m = (CMD12_ModifyDevice) request;
				DeviceStatus d = device(account(), m.devid);
				d.name = m.name;
				replies.add(new CMD13_ServerModifyDeviceResult(true, copy(d)));
				break;
			}
			case 0x24: {
				Account a = account();
				String mac = ((CMD24_QueryTimer) request).devid;
				device(a, mac);
				replies.add(timerList(a, mac));
				break;
			}
			case 0x18:
			case 0x20: {
				CMD18_AddTimerTask t = (CMD18_AddTimerTask) request;
				Account a = account();
				DeviceStatus d = device(a, t.ctrlinfo == null ? null : t.ctrlinfo.id);
				List<TimerInfo> timers = a.timers.get(d.id);
				if (request instanceof CMD20_ModifyTimer) {
					timers.set(indexOf(timers, t.schedinfo.id), timer(t.schedinfo, t.ctrlinfo));
				} else {
					t.schedinfo.id = newId();
					timers.add(timer(t.schedinfo, t.ctrlinfo));
				}
				replies.add(timerList(a, d.id));
				replies.add(request instanceof CMD20_ModifyTimer
						? new CMD21_ServerModifyTimerResult(true, t.schedinfo, t.ctrlinfo)
						: new CMD19_ServerAddTimerResult(true, t.schedinfo, t.ctrlinfo));
				break;
			}
			case 0x22: {
				String schedid = ((CMD22_DelTimer) request).schedid;
				Account a = account();
				for (Map.Entry<String, List<TimerInfo>> e : a.timers.entrySet()) {
					for (TimerInfo t : e.getValue()) {
						if (t.schedinfo.id.equals(schedid)) {
							e.getValue().remove(t);
							replies.add(timerList(a, e.getKey()));
							replies.add(new CMD23_ServerDelTimerResult(true, t.schedinfo));
							return;
						}
					}
				}
				throw new Refusal(GlobalData.CODE_ERROR_OPERATE_FAIL);
			}
			case 0x7B: {
				Account a = account();
				List<GroupInfo> list = new ArrayList<GroupInfo>();
				for (Group g : a.groups.values()) {
					list.add(groupInfo(a, g));
				}
				replies.add(new CMD7C_ServerReturnAllGroupInfo(list));
				break;
			}
			case 0x75: {
				String name = ((CMD75_AddGroup) request).groupName;
				if (name == null || name.isEmpty()) {
					throw new Refusal(GlobalData.CODE_ERROR_OPERATE_FAIL);
				}
				Group g = new Group();
				g.id = newId();
				g.name = name;
				account().groups.put(g.id, g);
				replies.add(new CMD76_ServerAddGroupSucc(g.id, g.name));
				break;
			}
			case 0x81: {
				CMD81_ModifyGroupDevices m = (CMD81_ModifyGroupDevices) request;
				Account a = account();
				Group g = group(a, m.groupId);
				List<String> members = m.deviceList == null ? new ArrayList<String>() : m.deviceList;
				for (String mac : members) {
					device(a, mac);
				}
				g.members.clear();
				g.members.addAll(members);
				replies.add(new CMD82_ServerModifyGroupDevicesSucc(g.id, new ArrayList<String>(g.members)));
				break;
			}
			case 0x79: {
				CMD79_ModifyGroup m = (CMD79_ModifyGroup) request;
				Group g = group(account(), m.groupId);
				g.name = m.groupName;
				replies.add(new CMD7A_ServerModifyGroupSucc(g.id, g.name));
				break;
			}
			case 0x77: {
				Account a = account();
				Group g = group(a, ((CMD77_DelGroup) request).groupId);
				a.groups.remove(g.id);
				replies.add(new CMD78_ServerDelGroupSucc(g.id));
				break;
			}
			case 0x8D: {
				CMD8D_ControlGroupDevice c = (CMD8D_ControlGroupDevice) request;
				Account a = account();
				Group g = group(a, c.groupId);
				if (!(c.ctrlinfo instanceof DeviceStatus) || ((DeviceStatus) c.ctrlinfo).power.isEmpty()) {
					throw new Refusal(GlobalData.CODE_ERROR_CMD_ERROR);
				}
				boolean one = g.members.contains(c.ctrlinfo.id);
				for (String mac : g.members) {
					DeviceStatus d = a.devices.get(mac);
					if ((!one || mac.equals(c.ctrlinfo.id)) && d.onLine) {
						switchOutlets(d, c.ctrlinfo);
					}
				}
				DeviceStatus state = new DeviceStatus();
				state.power = ((DeviceStatus) c.ctrlinfo).power;
				replies.add(new CMD8E_ServerControlGroupDeviceSucc(g.id, state));
				break;
			}
			case 0x85:
			case 0x89: {
				CMD85_AddGroupTimer t = (CMD85_AddGroupTimer) request;
				Group g = group(account(), t.groupId);
				if (request instanceof CMD89_ModifyGroupTimer) {
					g.timers.set(indexOf(g.timers, t.schedinfo.id), timer(t.schedinfo, t.ctrlinfo));
					replies.add(new CMD8A_ServerModifyGroupTImerSucc(g.id, t.schedinfo, t.ctrlinfo));
				} else {
					t.schedinfo.id = newId();
					g.timers.add(timer(t.schedinfo, t.ctrlinfo));
					replies.add(new CMD86_ServerAddGroupTimerSucc(g.id, t.schedinfo, t.ctrlinfo));
				}
				break;
			}
			case 0x87: {
				CMD87_DelGroupTimer d = (CMD87_DelGroupTimer) request;
				Group g = group(account(), d.groupId);
				g.timers.remove(indexOf(g.timers, d.schedid));
				replies.add(new CMD88_ServerDelGroupTimerSucc(g.id, d.schedid));
				break;
			}
			case 0x8B: {
				Group g = group(account(), ((CMD8B_QueryGroupTimer) request).groupId);
				replies.add(new CMD8C_ServerReturnGroupTimer(g.id, new ArrayList<TimerInfo>(g.timers)));
				break;
			}
			default:
				throw new Refusal(GlobalData.CODE_ERROR_CMD_ERROR);
			}
		}
	}
}
