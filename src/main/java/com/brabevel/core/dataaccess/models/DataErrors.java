/*
 * Defines the error codes that builders put into their error lists, and splits them into critical
 * and non-critical. BaseDataBuilder.build uses isCritical to choose between success with errors
 * and failure.
 */
package com.brabevel.core.dataaccess.models;

public class DataErrors {

    /**
     * These fields are static but not final, so reassigning one changes what isCritical compares
     * against.
     */
    public static String INVALID_DATA = "err_invalid_data";
    public static String ERROR_JSON_FORMAT = "err_json_format";

    public static String ERROR_INVALID_POI_ID = "err_invalid_poi_id";
    public static String ERROR_INVALID_POI_TYPE = "err_invalid_poi_type";
    public static String ERROR_INVALID_COORDINATE = "err_invalid_coordinate";

    public static String ERROR_INVALID_PORTAL_ID = "err_invalid_portal_id";
    public static String ERROR_INVALID_PORTAL = "err_invalid_portal";

    public static String ERROR_INVALID_DX = "err_invalid_dx";
    public static String ERROR_EMPTY_GRAPH = "err_empty_graph";
    public static String ERROR_INVALID_PORTAL_NODE = "err_invalid_portal_node";
    public static String ERROR_INVALID_GRAPH = "err_invalid_graph";
    public static String ERROR_INVALID_NODE = "err_invalid_node";
    public static String ERROR_NODE_DOES_NOT_HAVE_NEIGHBOUR = "err_node_does_not_have_neighbour";
    public static String ERROR_NODE_DOES_NOT_HAVE_PORTAL_NODE_NEIGHBOUR = "err_node_does_not_have_portal_node_neighbour";

    public static String ERROR_INVALID_WALL = "err_invalid_wall";
    public static String ERROR_INVALID_CORNER = "err_invalid_corner";

    /**
     * Only INVALID_DATA, ERROR_JSON_FORMAT and ERROR_EMPTY_GRAPH are critical. Every other code,
     * any unknown string and null give false, so an error such as err_invalid_node still lets
     * build return the object. equals is exact, so a code that differs only in case is not
     * critical.
     */
    public static boolean isCritical(String error) {
        if (error != null) {
            if (error.equals(INVALID_DATA) || error.equals(ERROR_JSON_FORMAT) ||
                    error.equals(ERROR_EMPTY_GRAPH)) {
                return true;
            }
        }

        return false;
    }
}
