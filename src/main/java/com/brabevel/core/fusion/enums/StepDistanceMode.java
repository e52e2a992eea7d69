package com.brabevel.core.fusion.enums;

/**
 * Step distance mode name
 */
public enum StepDistanceMode {

    /* Step distance mode */
    WEINBERG("WEINBERG"),
    SCARLET1("SCARLET1"),
    SCARLET2("SCARLET2");

    /* Step distance mode */
    private String stepDistanceMode;

    /**
     * Step distance mode enum
     *
     * @param stepDistanceMode - step distance mode.
     */
    StepDistanceMode(String stepDistanceMode) {
        this.stepDistanceMode = stepDistanceMode;
    }

    /**
     * Returns the step distance mode name
     *
     * @return step distance mode name
     */
    public String getName() {
        return stepDistanceMode;
    }

    /**
     * Sets the step distance mode
     *
     * @param stepDistanceMode - step distance mode
     */
    public void setStepDistanceMode(String stepDistanceMode) {
        // This mutates a shared enum constant, affecting getName and fromString for every caller
        // in the process.
        this.stepDistanceMode = stepDistanceMode;
    }

    /**
     * Returns a StepDistanceMode from string
     *
     * @param text - text to be converted to step distance mode enum
     * @return enum StepDistanceMode
     */
    public static StepDistanceMode fromString(String text) {

        if (text != null) {
            for (StepDistanceMode stepDistanceMode : StepDistanceMode.values()) {
                // Comparison uses the mutable stored name, not the constant's identifier, so a
                // renamed constant is only found by its new name.
                if (text.equalsIgnoreCase(stepDistanceMode.stepDistanceMode)) {
                    return stepDistanceMode;
                }
            }
        }
        // Null or unrecognised text yields SCARLET2, never an exception, so a misspelt mode
        // silently selects SCARLET2.
        return SCARLET2;

    }
}
