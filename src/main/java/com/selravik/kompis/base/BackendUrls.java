package com.selravik.kompis.base;

/**
 * Contract for where backend resources are fetched from; the configuration path is joined onto a
 * host by implementations.
 */
public interface BackendUrls {

	/**
	 * Path only, with a leading slash, so it can be appended directly to a base URL without a
	 * trailing slash.
	 */
	String CONFIGURATION_API = "/configuration/v2";

	/**
	 * Gets services base url
	 *
	 * @return common base server URL
	 */
	String getServicesBaseUrl();

	/**
	 * Sets base services url for various API calls
	 *
	 * @param baseUrl the new services base URL
	 */
	void setServicesBaseUrl(String baseUrl);

	/**
	 * @return The base Configuration api url
	 */
	String getConfigurationCompleteUrl();
}
