/*
 * An empty type that declares no fields, constructors or methods.
 */
package com.belletec.memeslol.model;

public class Moderator {
}
