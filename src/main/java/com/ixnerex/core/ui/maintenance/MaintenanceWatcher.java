package com.ixnerex.core.ui.maintenance;

/**
 * Interface para las actividades que quieren recibir notificaciones sobre updates desde el servidor de mantenimiento
 * 
 */
public interface MaintenanceWatcher {

	/**
	 * metodo llamado cuando el servidor de mantenimiento notifica que hay nuevos datos
	 */
	public void onMaintenanceUpdate();

}
