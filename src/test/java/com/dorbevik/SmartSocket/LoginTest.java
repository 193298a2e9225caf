/*
 * Tests signing in and out: listing an account's sockets, following a redirect that fails, a wrong
 * password, empty fields, auto-login from a saved record, and logout from settings. Each test
 * builds its account on the test server through AppTestBase and drives LoginActivity or the
 * screens reached after it. Connection state is checked through the PublicCmdHelper singleton, and
 * saved logins through DbHelper.
 */
package com.dorbevik.SmartSocket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.dorbevik.SmartSocket.network.CMDReceiveListenerImpl;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.other.UserAccount;
import com.dorbevik.SmartSocket.util.DbHelper;
import com.norsavan.protocol.cmd.server.CMD52_ServerJump;

import org.junit.Test;

public class LoginTest extends AppTestBase {

	@Test
	public void logInListsTheAccountsSockets() throws Exception {
		String account = newAccount("secret");
		newSocket(account, "Desk lamp", 1);
		SocketControlActivity home = login(account, "secret");
		assertEquals(1, list(home, R.id.el_dev).getGroupCount());
		assertEquals("Desk lamp", list(home, R.id.el_dev).getGroup(0));
	}

	@Test
	public void aRedirectThatCannotBeFollowedOffersToReconnect() throws Exception {
		login(newAccount("secret"), "secret");
		// HOST is static, so it is restored in finally to keep later tests pointed at the real
		// test server.
		String host = PublicCmdHelper.HOST;
		PublicCmdHelper.HOST = "nowhere.invalid";
		try {
			// The redirect is fed straight into the receive listener. A host under ".invalid"
			// never resolves, so the reconnect must fail and lead to the connect-failure dialog.
			new CMDReceiveListenerImpl().receiveCMD(new CMD52_ServerJump("nowhere.invalid", 225));
			String failure = text(R.string.connectfail);
			waitFor(() -> dialogSays(failure));
		} finally {
			PublicCmdHelper.HOST = host;
		}
	}

	@Test
	public void aWrongPasswordIsRefusedOnTheLoginScreen() throws Exception {
		String account = newAccount("secret");
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.et_account, account);
		type(login, R.id.et_psw, "guess");
		click(login, R.id.btn_login);
		// The expected toast for a wrong password is entry 2 of error_code_msg.
		String refusal = login.getResources().getStringArray(R.array.error_code_msg)[2];
		waitFor(() -> refusal.equals(toast()));
		// No activity was started, so the user stays on the login screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void anEmptyFieldIsRefusedBeforeConnecting() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.et_psw, "secret");
		click(login, R.id.btn_login);
		// The account is checked before the password, so with the account blank its toast comes
		// first.
		assertEquals(text(R.string.Accountnotbenull), toast());
		type(login, R.id.et_account, "someone@mail.test");
		type(login, R.id.et_psw, "");
		click(login, R.id.btn_login);
		assertEquals(text(R.string.Passwordcannotbeempty), toast());
		// Both refusals happen before any connection is made.
		assertFalse(PublicCmdHelper.getInstance().isConnected());
	}

	@Test
	public void aSavedRecordWithAutoLoginLogsInAtStart() throws Exception {
		UserAccount saved = new UserAccount();
		saved.setUserName(newAccount("secret"));
		saved.setUserPassword("secret");
		// An isAutoLogin of 1 on the saved record is what makes starting LoginActivity go straight
		// to the socket screen.
		saved.isAutoLogin = 1;
		new DbHelper(org.robolectric.RuntimeEnvironment.getApplication()).saveUserAccountRecord(saved);
		LoginActivity login = start(LoginActivity.class, null);
		next(login, SocketControlActivity.class);
	}

	@Test
	public void logoutFromSettingsReturnsToLogin() throws Exception {
		String account = newAccount("secret");
		SettingActivity settings = settings(account, "secret");
		click(settings, R.id.btn_logout);
		answer(DialogInterface.BUTTON_POSITIVE);
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		// CLEAR_TOP drops the screens above login. Logout must also close the connection and set
		// the record's auto-login back to 0.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertFalse(PublicCmdHelper.getInstance().isConnected());
		assertEquals(0, new DbHelper(settings).getUserAccountRecords().get(0).isAutoLogin);
	}
}
