/*
 * Mutable pair of a DisplayPeripheral and a long timestamp. It has a no-argument constructor and
 * setters, so it can be filled field by field. Nothing here ties the timestamp to a particular
 * clock or unit.
 */
package com.brabevel.core.positioning.model;

public class DisplayPeripheralWithTimestamp {
    private long timestamp;
    private DisplayPeripheral peripheral;

    public DisplayPeripheralWithTimestamp()
    {
    }

    public DisplayPeripheralWithTimestamp(long timestamp, DisplayPeripheral peripheral) {
        this.timestamp = timestamp;
        this.peripheral = peripheral;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public DisplayPeripheral getPeripheral() {
        return peripheral;
    }

    public void setPeripheral(DisplayPeripheral peripheral) {
        this.peripheral = peripheral;
    }
}
