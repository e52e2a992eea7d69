/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.selravik.kompis.user.event;

public class ChooseNearestStore {
}
