// Stand-in for the ThreatMetrix SDK's TrustDefenderMobile (fraud, not served): a profile request collects and sends nothing; it completes at once with a status and tells the completion notifier.
package com.threatmetrix.TrustDefenderMobile;

import android.content.Context;

import java.util.List;

public class TrustDefenderMobile {

	public enum Status {
		NOT_STARTED,
		OK,
		INVALID_REQUEST
	}

	private String sessionId;
	private ProfileNotify completionNotifier;
	private Status status = Status.NOT_STARTED;

	public void setSessionID(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setCompletionNotifier(ProfileNotify completionNotifier) {
		this.completionNotifier = completionNotifier;
	}

	/**
	 * OK when a context, an organization id and a session id are given, else INVALID_REQUEST. The
	 * profiling server and the options are not used.
	 */
	public Status doProfileRequest(Context context, String orgId, String profilingServer, List<String> options, boolean notify) {
		boolean valid = context != null && orgId != null && !orgId.isEmpty() && sessionId != null && !sessionId.isEmpty();
		status = valid ? Status.OK : Status.INVALID_REQUEST;
		if (notify && completionNotifier != null) {
			completionNotifier.complete();
		}
		return status;
	}

	public Status getStatus() {
		return status;
	}

	/**
	 * Forgets the notifier and the session.
	 */
	public void tidyUp() {
		completionNotifier = null;
		sessionId = null;
	}
}
