package com.ixnerex.commons.android.search;

/**
 * REPRESENTA LAS DISTINTAS POSIBILIDADES DE ORDENAMIENTOS
 * 
 * 
 */
public interface SortingType {
	
	/**
	 * @return EL VALOR DEL ORDENAMIENTO. 
	 */
	public String getSorting();

}
