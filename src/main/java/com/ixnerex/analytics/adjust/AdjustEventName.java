/*
 * Two event names, each holding two token strings. getToken chooses between them on every call
 * from the app context's brand flag, so the token follows the running build.
 */
package com.ixnerex.analytics.adjust;

import com.ixnerex.AppLibApplication;

public enum AdjustEventName {

	EVENT_OPEN_APP("DESPEGAR_OPEN_APP_EVENT_TOKEN","DECOLAR_OPEN_APP_EVENT_TOKEN"),
	EVENT_HOMEPAGE("DESPEGAR_HOMEPAGE_EVENT_TOKEN", "DECOLAR_HOMEPAGE_EVENT_TOKEN");
	
	private String despegarEventToken;
	
	private String decolarEventToken;

	private AdjustEventName(String despegarEventToken, String decolarEventToken){
		this.despegarEventToken = despegarEventToken;
		this.decolarEventToken = decolarEventToken;
	}
	
	public String getToken(){
		return AppLibApplication.get().getAppContext().isDecolar() ? decolarEventToken : despegarEventToken;
	}
}
