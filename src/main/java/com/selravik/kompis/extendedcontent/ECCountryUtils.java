/*
 * Reads the cached remote config for two jobs: turning a country code into its name, and deciding
 * whether the favourite store appears in the extended-content store list for the selected country.
 * Both compare country codes ignoring case.
 */
package com.selravik.kompis.extendedcontent;

import android.content.Context;

import com.selravik.shared.AppConfigManager;
import com.selravik.shared.config.model.Country;
import com.selravik.shared.config.model.Region;
import com.selravik.shared.config.service.ConfigService;

import java.util.Arrays;
import java.util.List;

public class ECCountryUtils {
	/**
	 * Returns the name of the first matching country, or null when no code matches.
	 */
	public String getCountryNameFromCode(Context context, String countryCode) {

		ConfigService configService = ConfigService.i(context);
		List<Country> listCountry = configService.getCachedConfig().getCountry();
		for (Country singleCountry : listCountry) {
			if (singleCountry.getCountrycode()
					.equalsIgnoreCase(countryCode)) {
				return singleCountry.getCountryName();
			}
		}
		return null;
	}

	/**
	 * Returns false when there is no favourite store. With one region the country's list is
	 * checked, with several regions any region's list counts, and with none the country's list is
	 * checked again. Example: store "42" under a country with two regions, where the second region
	 * lists "42", returns true.
	 */
	public boolean isECEnabledInCurrentStore(Context context) {
		String selectedCountryCode = AppConfigManager.i(context).getAppConfigData().getCountryCode();

		if (AppConfigManager.i(context).getAppConfigData().getFavStore() != null) {

			String selectedStoreId = AppConfigManager.i(context).getAppConfigData().getFavStore().getId();

			ConfigService configService = ConfigService.i(context);
			List<Country> listCountry = configService.getCachedConfig().getCountry();
			for (Country singleCountry : listCountry) {
				if (singleCountry.getCountrycode()
						.equalsIgnoreCase(selectedCountryCode)) {

					List<Region> listRegion = singleCountry.getRegions().getRegions();
					if (listRegion != null && listRegion.size() > 0) {
						if (listRegion.size() == 1) {
							if (singleCountry.getECStoreList() != null && Arrays.asList(singleCountry.getECStoreList()).contains(selectedStoreId))
								return true;
						} else {
							for (Region singleRegion : listRegion) {
								if (singleRegion.getECStoreList() != null && Arrays.asList(singleRegion.getECStoreList()).contains(selectedStoreId)) {
									return true;
								}
							}
						}
					} else {
						if (singleCountry.getECStoreList() != null && Arrays.asList(singleCountry.getECStoreList()).contains(selectedStoreId)) {
							return true;
						}
						// Returns here, so later countries with the same code are not checked on
						// this path.
						return false;
					}

				}
			}
		}
		return false;
	}
}
