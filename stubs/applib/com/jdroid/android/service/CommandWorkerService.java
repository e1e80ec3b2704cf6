// Part of the jdroid-android stand-in (library not served): the worker service that runs the ServiceCommand carried by each intent.
package com.jdroid.android.service;

import android.content.Intent;

public class CommandWorkerService extends WorkerService {

	static final String COMMAND_EXTRA = "com.jdroid.android.service.command";

	@Override
	protected void doExecute(Intent intent) {
		ServiceCommand serviceCommand = (ServiceCommand)intent.getSerializableExtra(COMMAND_EXTRA);
		if (serviceCommand != null) {
			serviceCommand.execute(intent);
		}
	}
}
