/*
 * Mutable record of one position measurement: where a pin was placed (x, y, level), the real
 * position (x, y, level), the facility id, a rotation in degrees and a device timestamp. All
 * fields start at zero. The real coordinates have setters but no getters, so outside this class
 * they can only be read back through equals.
 */
package com.brabevel.core.dataaccess.datauploader.models;

public class PositionMeasurementModel {

  private int pinX = 0;
  private int pinY = 0;
  private int pinLevel = 0;
  private int realX = 0;
  private int realY = 0;
  private int realLevel = 0;
  private int facilityId = 0;
  private int rotationDegrees = 0;
  private long deviceTimestamp = 0;

  public int getPinY() {
    return pinY;
  }

  public void setPinY(int pinY) {
    this.pinY = pinY;
  }

  public int getPinX() {
    return pinX;
  }

  public void setPinX(int pinX) {
    this.pinX = pinX;
  }

  public int getPinLevel() {
    return pinLevel;
  }

  public void setPinLevel(int pinLevel) {
    this.pinLevel = pinLevel;
  }

  public void setRealX(int realX) {
    this.realX = realX;
  }

  public void setRealY(int realY) {
    this.realY = realY;
  }

  public void setRealLevel(int realLevel) {
    this.realLevel = realLevel;
  }

  public int getFacilityId() {
    return facilityId;
  }

  public void setFacilityId(int facilityId) {
    this.facilityId = facilityId;
  }

  public long getDeviceTimestamp() {
    return deviceTimestamp;
  }

  public void setDeviceTimestamp(long deviceTimestamp) {
    this.deviceTimestamp = deviceTimestamp;
  }

  public int getRotationDegrees() {
    return rotationDegrees;
  }

  public void setRotationDegrees(int rotationDegrees) {
    this.rotationDegrees = rotationDegrees;
  }

  /**
   * Reads only the argument, never the receiver, so any instance can serve to call it. It returns
   * a new object with all nine fields copied. A null argument throws NullPointerException.
   */
  public PositionMeasurementModel copy(PositionMeasurementModel positionMeasurementModel) {
    PositionMeasurementModel result = new PositionMeasurementModel();

    result.pinX = positionMeasurementModel.pinX;
    result.pinY = positionMeasurementModel.pinY;
    result.pinLevel = positionMeasurementModel.pinLevel;
    result.realX = positionMeasurementModel.realX;
    result.realY = positionMeasurementModel.realY;
    result.realLevel = positionMeasurementModel.realLevel;
    result.facilityId = positionMeasurementModel.facilityId;
    result.rotationDegrees = positionMeasurementModel.rotationDegrees;
    result.deviceTimestamp = positionMeasurementModel.deviceTimestamp;

    return result;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    // instanceof is false for null and for other types, so both return false here.
    if (!(other instanceof PositionMeasurementModel)) {
      return false;
    }
    PositionMeasurementModel rhs = ((PositionMeasurementModel) other);
    // Equality covers pin and real x, y and level plus facilityId. rotationDegrees and
    // deviceTimestamp do not take part, so two measurements that differ only in rotation or time
    // compare equal.
    return pinX == rhs.pinX &&
            pinY == rhs.pinY &&
        pinY == rhs.pinY &&
        pinLevel == rhs.pinLevel &&
        realX == rhs.realX &&
        realY == rhs.realY &&
        realLevel == rhs.realLevel &&
        facilityId == rhs.facilityId;
  }
}
