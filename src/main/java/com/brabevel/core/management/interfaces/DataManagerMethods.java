/*
 * Declares no members and is visible only inside this package.
 */
package com.brabevel.core.management.interfaces;

interface DataManagerMethods {
}
