// Stand-in for the ad service's request: no network, nothing to configure. ErrorCode is only the
// type that AdListener's failure callback names.
package com.google.ads;

public class AdRequest {
	/**
	 * Has no constants, unlike the SDK's enum.
	 */
	public enum ErrorCode {
	}
}
