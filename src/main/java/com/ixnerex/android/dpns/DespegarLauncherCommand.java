/*
 * Service command that wraps another command. When run, it first loads the configuration in
 * lightweight mode, then starts the wrapped command with that configuration added to the intent.
 */
package com.ixnerex.android.dpns;

import android.content.Intent;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.usecase.ConfigurationUseCase;
import com.jdroid.android.service.ServiceCommand;

public class DespegarLauncherCommand extends ServiceCommand {
	
	private static final String INNER_COMMAND_EXTRA = "innerCommand"; 

	private static final long serialVersionUID = 5821679626629298063L;
	
	private ServiceCommand innerCommand;
	
	public DespegarLauncherCommand() {
		super();
	}
	
	public DespegarLauncherCommand(ServiceCommand innerCommand) {
		super();
		this.innerCommand = innerCommand;
	}

	@Override
	public void start(Intent intent) {
		// The inner command travels as a serializable extra because execute reads it back from the
		// intent rather than from the field.
		intent.putExtra(INNER_COMMAND_EXTRA, innerCommand);
		super.start(intent);
	}
	
	@Override
	public void execute(Intent intent) {
		// The inner command is silently dropped when no site is set, when the configuration load
		// fails, or when the load yields no configuration.
		if (CoreAndroidApplication.get().getSite() != null){
			ConfigurationUseCase configurationUseCase = new ConfigurationUseCase();
			configurationUseCase.setLightweightModeEnabled(true);
			configurationUseCase.run();
			if (configurationUseCase.isFinishSuccessful()) {
				CurrentConfiguration configuration = configurationUseCase.getCurrentConfiguration();
				innerCommand = (ServiceCommand)intent.getSerializableExtra(INNER_COMMAND_EXTRA);
				if(configuration != null && innerCommand != null){
					intent.putExtra("currentConfiguration", configuration);
					innerCommand.start(intent);
				}
			}
		}
	}
}
