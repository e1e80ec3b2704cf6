// Stand-in for the ThreatMetrix SDK's ProfileNotify (fraud, not served): told when a profile request has completed.
package com.threatmetrix.TrustDefenderMobile;

public interface ProfileNotify {

	public void complete();
}
