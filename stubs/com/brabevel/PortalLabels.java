/*
 * Stand-in for the indoor map SDK (the SDK maker's, not served): portal types (lift, stairs, escalator...) as numbers and words.
 */
package com.brabevel;

public final class PortalLabels {
    private static final String[] LABELS = {"Portal", "Lift", "Stairs", "Escalator", "Travelator", "Ramp"};

    private PortalLabels() {
    }

    /** The number of a portal type name; unknown names are 0 (a plain portal). */
    public static int getPortalLabel(String type) {
        for (int i = 0; i < LABELS.length; i++) {
            if (LABELS[i].equalsIgnoreCase(type)) {
                return i;
            }
        }
        return 0;
    }

    public static String getPortalLabel(int type) {
        return type >= 0 && type < LABELS.length ? LABELS[type] : LABELS[0];
    }
}
