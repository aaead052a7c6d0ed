/*
 * Declares an empty class with no fields or methods, so nothing in it runs.
 */
package com.ibm.ts.citi.addons;

public class ConsistencyChecker {
}
