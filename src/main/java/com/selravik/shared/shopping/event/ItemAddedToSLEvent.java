package com.selravik.shared.shopping.event;

/**
 * Posted when an item was added to the shopping list, so the screen can show the add animation.
 */
public class ItemAddedToSLEvent {
}
