package com.alnotix.android.common.model;

import java.io.Serializable;

public class Credentials implements Serializable {

	private String accessKeyId;

	private String accessKeySecret;

	private String securityToken;

	/**
	 * GMT time in ISO 8601 form, e.g. 2017-01-01T00:00:00Z, as OSSFederationToken expects it.
	 */
	private String expiration;

	public String getAccessKeyId() {
		return accessKeyId;
	}

	public String getAccessKeySecret() {
		return accessKeySecret;
	}

	public String getExpiration() {
		return expiration;
	}

	public String getSecurityToken() {
		return securityToken;
	}
}
