package com.mitebex.gameplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mitebex.gameplatform.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A3: log in with account and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void phoneAndPasswordLogIn() throws Exception {
		String phone = Host.phone();
		Host.register(phone, "123456");
		Activity main = Host.login(phone, "123456");
		assertTrue(main instanceof MainActivity);
		assertEquals("登录成功", Host.toast());
	}
}
