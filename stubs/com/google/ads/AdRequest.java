// Stand-in for the ad service's request: no network, nothing to configure.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL, NETWORK_ERROR
	}
}
