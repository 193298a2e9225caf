/*
 * Runs the account flows end to end against the test CloudServer: registration, a server error,
 * password reset, password change and account binding. Each test moves through screens with the
 * start, next and click helpers of AppTestBase and waits for the server's replies. It then proves
 * the result by logging in with the new details. Tests that log in twice call endSession between
 * the logins to drop the static state of the first session.
 */
package com.dorbevik.SmartSocket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.other.UserAccount;
import com.dorbevik.SmartSocket.util.DbHelper;

import org.junit.Test;

public class AccountTest extends AppTestBase {

	/**
	 * Returns the entry at code in the app's error message array, which the test compares with the
	 * toast text.
	 */
	private static String errorText(int code) {
		return org.robolectric.RuntimeEnvironment.getApplication().getResources()
				.getStringArray(R.array.error_code_msg)[code];
	}

	@Test
	public void registerInThreeStepsAndLandOnLogin() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.btn_register);
		Register1Activity step1 = next(login, Register1Activity.class);
		click(step1, R.id.btn_getvcode);
		// The empty e-mail is rejected on the screen before any connection opens.
		assertEquals(text(R.string.Emailcannotbeempty), toast());
		assertFalse(PublicCmdHelper.getInstance().isConnected());

		type(step1, R.id.et_email, "new@mail.test");
		click(step1, R.id.btn_getvcode);
		Register2Activity step2 = next(step1, Register2Activity.class);
		// The verification code is read from the server's record for this address.
		type(step2, R.id.et_code, server.codeFor("new@mail.test"));
		click(step2, R.id.btn_next);
		Register3Activity step3 = next(step2, Register3Activity.class);
		type(step3, R.id.et_setpsw, "first");
		type(step3, R.id.et_confirmpsw, "first");
		click(step3, R.id.btn_OK);
		// waitForIntent only checks which screen step3 starts; it does not bring that screen up.
		Intent back = waitForIntent(step3);
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		UserAccount saved = new DbHelper(step3).getUserAccountRecords().get(0);
		assertEquals("new@mail.test", saved.getUserAccount());
		assertEquals("first", saved.getUserPassword());
		// The saved record must hold the new account and password, and the login with them must
		// then succeed.
		login("new@mail.test", "first");
	}

	@Test
	public void aServerErrorShowsItsMessage() throws Exception {
		String taken = newAccount("pw");
		Register1Activity step1 = start(Register1Activity.class, null);
		type(step1, R.id.et_email, taken);
		click(step1, R.id.btn_getvcode);
		// Registering an address that already has an account must end in the toast for code 4.
		waitFor(() -> errorText(4).equals(toast()));
	}

	@Test
	public void forgottenPasswordIsResetInThreeSteps() throws Exception {
		String account = newAccount("old");
		Fgtpsw1Activity step1 = start(Fgtpsw1Activity.class, null);
		type(step1, R.id.et_email, account);
		click(step1, R.id.btn_next);
		Fgtpsw2Activity step2 = next(step1, Fgtpsw2Activity.class);
		type(step2, R.id.et_code, server.codeFor(account));
		click(step2, R.id.btn_next);
		Fgtpsw3Activity step3 = next(step2, Fgtpsw3Activity.class);
		type(step3, R.id.et_setpswf, "new");
		type(step3, R.id.et_confirmpsw, "new");
		click(step3, R.id.btn_OK);
		waitForIntent(step3);
		assertEquals(account, new DbHelper(step3).getUserAccountRecords().get(0).getUserAccount());
		login(account, "new");
	}

	@Test
	public void changePasswordFromSettings() throws Exception {
		String account = newAccount("old");
		SettingActivity settings = settings(account, "old");
		click(settings, R.id.btn_cgpsw);
		ChangepswActivity change = next(settings, ChangepswActivity.class);
		type(change, R.id.et_oldpsw, "wrong");
		type(change, R.id.et_newpsw, "new");
		type(change, R.id.et_againnewpsw, "new");
		click(change, R.id.btn_save);
		// A wrong old password brings the failure toast and leaves the screen open. The second
		// attempt reuses the new passwords already typed.
		waitFor(() -> text(R.string.Failpleasetryagain).equals(toast()));
		type(change, R.id.et_oldpsw, "old");
		click(change, R.id.btn_save);
		assertEquals(LoginActivity.class.getName(), waitForIntent(change).getComponent().getClassName());
		// Clears the first session so the next login starts from the launcher with fresh statics.
		endSession();
		login(account, "new");
	}

	@Test
	public void bindAccountRenamesIt() throws Exception {
		String account = newAccount("pw");
		SettingActivity settings = settings(account, "pw");
		click(settings, R.id.btn_binding);
		BindingActivity binding = next(settings, BindingActivity.class);
		type(binding, R.id.et_bindingaccount, "renamed" + account);
		click(binding, R.id.btn_save);
		// Saving the binding returns to SettingActivity with a success toast.
		settings = next(binding, SettingActivity.class);
		assertEquals(text(R.string.Bindindaccountsuccessfully), toast());
		endSession();
		login("renamed" + account, "pw");
	}

	static Intent waitForIntent(android.app.Activity from) throws Exception {
		// A one-element array lets the lambda store the intent it found.
		Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		return intent[0];
	}
}
