/*
 * Describes one map version as Gson reads it: level, version number, URL, map details, and whether
 * the map is tiled or raster.
 */
package com.brabevel.core.dataaccess.datamanager.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabevel.core.map.model.MapDetails;

import java.io.Serializable;

public class MapVersion implements Serializable {
	@SerializedName("level")
	@Expose
	private Integer level;
	@SerializedName("version")
	@Expose
	private Integer Version;
	@SerializedName("url")
	@Expose
	private String Url;
	@SerializedName("mapDetails")
	@Expose
	private MapDetails mapDetails;

	@SerializedName("type")
	@Expose
	private Type type;

	/**
	 * Gson writes and reads these under "type" by constant name.
	 */
	public enum Type {
		TILED,
		RASTER
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer Floor) {
		this.level = Floor;
	}

	public Integer getVersion() {
		return Version;
	}

	public void setVersion(Integer Version) {
		this.Version = Version;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String Url) {
		this.Url = Url;
	}

	public MapDetails getMapDetails() {
		return mapDetails;
	}

	public void setMapDetails(MapDetails mapDetails) {
		this.mapDetails = mapDetails;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	/**
	 * Copies through the getters, so mapDetails is shared with the source rather than cloned. A
	 * null source throws NullPointerException. As the only declared constructor, it removes the
	 * implicit no-argument one.
	 */
	public MapVersion(MapVersion mapVersion) {
		this.level = mapVersion.getLevel();
		this.Version = mapVersion.getVersion();
		this.Url = mapVersion.getUrl();
		this.mapDetails = mapVersion.getMapDetails();
		this.type = mapVersion.getType();
	}
}
