/*
 * Stand-in for the offers SDK's Gender (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.consumer.model;

/** A consumer's gender as the consumer server codes it. */
public enum Gender {
    MALE, FEMALE, UNKNOWN
}
