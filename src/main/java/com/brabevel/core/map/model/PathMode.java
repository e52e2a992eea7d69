/*
 * Line styles for drawn paths, named for JSON through Gson annotations.
 */
package com.brabevel.core.map.model;

import com.google.gson.annotations.SerializedName;

/**
 * Mode enum for directional lines.
 */
public enum PathMode {
    @SerializedName("DashedLine") DashedLine,
    /**
     * Gson reads either "DottedLine" or "dotted" as this constant, and writes "DottedLine".
     */
    @SerializedName(value = "DottedLine", alternate = "dotted") DottedLine,
    @SerializedName("Line") Line

}
