package com.talvirio.social.account;

/**
 * Body of the account-exists check.
 */
public class AccountCredentials {
	private String account;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
