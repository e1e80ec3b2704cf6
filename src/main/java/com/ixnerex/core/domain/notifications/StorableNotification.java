package com.ixnerex.core.domain.notifications;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.notification.NotificationType;

import java.io.Serializable;
import java.util.Date;

/**
 * Modela una notificacion del sistema a mostrar
 */
public interface StorableNotification extends Serializable {

    public static final String ID_CRO_EXTRA_KEY = "idCro";

    public Date getReceivedDate();

    public NotificationType getType();
    
    /**
     * Retorna un extra de la notificacion
     * 
     * @param name
     * @param defaultValue
     * @return El valor del extra o el valor por omision si no se encontro
     */
    public String getExtra(String name, String defaultValue);

    public String getTitle();

    public String getDescription();

    public String getPictureUrl();

    /**
     * Retorna el tipo de producto asociado con la notificación
     */
    public ProductType getProductType();
}
