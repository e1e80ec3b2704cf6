/*
 * Loads the default car search for the given configuration from the local car search repository
 * when the inherited loader calls innerExecute. The configuration must be set before execution.
 * The nullable getter returns null until then.
 */
package com.ixnerex.cars.usecase;

import android.support.annotation.Nullable;

import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.repository.sqlite.CarSearchRepository;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;

public class CarSearchLoaderUseCase extends ShoppingSearchLoaderUseCase {

	private CarSearch carSearch;
	private CurrentConfiguration currentConfiguration;

	@Override
	protected void innerExecute() {
		carSearch = CarSearchRepository.getDefaultCarSearch(currentConfiguration);
	}

	public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
	}

	@Nullable
	public CarSearch getCarSearch() {
		return carSearch;
	}
}
