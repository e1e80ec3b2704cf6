/*
 * Launch kinds that ConfigurationUseCase derives from the stored version code.
 */
package com.ixnerex.usecase;

public enum AppLaunchStatus {
	
	NEW_INSTALATTION,
	NORMAL,
	VERSION_UPGRADE;
}
