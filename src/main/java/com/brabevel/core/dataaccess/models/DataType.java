/*
 * Lists the kinds of data handled, with None and All as the outer values, and toString maps each
 * constant to a display text.
 */
package com.brabevel.core.dataaccess.models;

public enum DataType {
    None, BaseConfiguration, VenueConfiguration, FacilityConfiguration, VenueDataVersions, FacilityDataVersions, VenueGraph, FacilityGraph, RasterMap, TiledMap, VenuePoi, FacilityPoi, VenueWall, FacilityWall, UserSession, All;
    
    @Override
    public String toString() {
        String returnString;
        switch (this) {
            case BaseConfiguration:
                returnString = "BaseConfiguration";
            break;
            case VenueConfiguration:
                returnString = "VenueConfiguration";
            break;
            case FacilityConfiguration:
                returnString = "FacilityConfiguration";
            break;
            case VenueDataVersions:
                returnString = "VenueDataVersions";
            break;
            case FacilityDataVersions:
                returnString = "FacilityDataVersions";
            break;
            case VenueGraph:
                returnString = "VenueGraph";
            break;
            case FacilityGraph:
                returnString = "FacilityGraph";
            break;
            case RasterMap:
                returnString = "RasterMap";
            break;
            case TiledMap:
                returnString = "TiledMap";
            break;
            
            case VenuePoi:
                returnString = "VenuePoi";
            break;
            case FacilityPoi:
                returnString = "FacilityPoi";
            break;
            case VenueWall:
                returnString = "VenueWall";
            break;
            case FacilityWall:
                returnString = "FacilityWall";
            break;
            case UserSession:
                returnString = "UserSession";
            break;
            case All:
                returnString = "All";
            break;
            // Reached by None, and by any constant added to the enum without a matching case. Code
            // that matches on toString output would then see "(unrecognised type)" instead of the
            // name.
            default:
                returnString = "(unrecognised type)";
            break;
        }

        return returnString;
    }
}
