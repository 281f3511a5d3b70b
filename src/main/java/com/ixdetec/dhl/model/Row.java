/*
 * Empty abstract base type that declares no members.
 */
package com.ixdetec.dhl.model;

public abstract class Row {
}
