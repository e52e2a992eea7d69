package com.brabevel.core.fusion.enums;

/**
 * Heading mode name
 */
public enum HeadingMode {

    /* Heading mode */
    ROTATION_VECTOR("ROTATION_VECTOR"),
    COMPLEMENTARY_FILTER("COMPLEMENTARY_FILTER"),
    NOT_AVAILABLE("NOT_AVAILABLE");

    /* Heading mode */
    private String headingMode;

    /**
     * Heading mode enum
     *
     * @param headingMode - heading mode.
     */
    HeadingMode(String headingMode) {
        this.headingMode = headingMode;
    }

    /**
     * Returns the heading mode name
     *
     * @return heading mode name
     */
    public String getName() {
        return headingMode;
    }

    /**
     * Sets the heading mode
     *
     * @param headingMode - heading mode
     */
    public void setHeadingMode(String headingMode) {
        // Enum constants are shared across the whole process, so this changes the name for every
        // user of the constant.
        this.headingMode = headingMode;
    }

    /**
     * Returns a heading mode from string
     *
     * @param text - text to be converted to heading mode enum
     * @return enum HeadingMode
     */
    public static HeadingMode fromString(String text) {

        if (text != null) {
            for (HeadingMode headingMode : HeadingMode.values()) {
                // Matching is case-insensitive against the stored name, so a value changed through
                // setHeadingMode changes what this method accepts.
                if (text.equalsIgnoreCase(headingMode.headingMode)) {
                    return headingMode;
                }
            }
        }
        // Any null or unmatched text falls back to COMPLEMENTARY_FILTER rather than NOT_AVAILABLE,
        // so callers cannot tell a bad value from an explicit choice.
        return COMPLEMENTARY_FILTER;

    }
}
