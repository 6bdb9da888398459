/*
 * Mutable holder for an account string and a password string, with plain getters and setters and
 * no checks on either value.
 */
package com.talvirio.social.account;

public class LoginCredentials {
	private String account;
	private String password;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
