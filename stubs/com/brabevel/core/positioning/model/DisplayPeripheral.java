/*
 * Stand-in for the indoor map SDK (the SDK maker's, not served): another device seen by location sharing.
 */
package com.brabevel.core.positioning.model;

public class DisplayPeripheral {
    private final String identifier;
    private final Position position;

    public DisplayPeripheral(String identifier, Position position) {
        this.identifier = identifier;
        this.position = position;
    }

    public String getIdentifier() { return identifier; }
    public Position getPosition() { return position; }
}
