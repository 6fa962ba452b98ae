/*
 * Declares a class with no fields or behavior.
 */
package com.galrotia.meihaoqs.model;

public class StubModel {

}
