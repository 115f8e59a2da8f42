package com.valbeto.advertisement.mediation;

/**
 * One ad network of the mediation list. The codes are string resource ids: code is the
 * banner's ad unit or placement id.
 */
public class Network {
	int code;
	int intCode;
	int accountCode;
	AdNetworkType networkType;
	AdType adType;

	public Network(int code, AdNetworkType networkType, AdType adType) {
		this.code = code;
		this.networkType = networkType;
		this.adType = adType;
	}

	public Network(int code, int intCode, AdNetworkType networkType, AdType adType) {
		this(code, networkType, adType);
		this.intCode = intCode;
	}

	/**
	 * A network whose placements belong to an account (Inmobi).
	 */
	public Network(int accountCode, int code, int intCode, AdNetworkType networkType, AdType adType) {
		this(code, intCode, networkType, adType);
		this.accountCode = accountCode;
	}
}
