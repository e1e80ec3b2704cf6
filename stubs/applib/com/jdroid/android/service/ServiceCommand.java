// Stand-in for jdroid-android's ServiceCommand (library not served): a serializable command that start(Intent) hands, inside the intent, to a worker service, which then runs execute(Intent) off the main thread.
package com.jdroid.android.service;

import android.content.Intent;

import com.ixnerex.commons.android.AbstractApplication;

import java.io.Serializable;

public abstract class ServiceCommand implements Serializable {

	private static final long serialVersionUID = 1L;

	public void start(Intent intent) {
		intent.putExtra(CommandWorkerService.COMMAND_EXTRA, this);
		WorkerService.runIntentInService(AbstractApplication.get(), intent, CommandWorkerService.class, false);
	}

	/**
	 * Runs on the worker service's thread, on a copy of this command taken from the intent.
	 */
	protected abstract void execute(Intent intent);
}
