/*
 * Declares an empty final class with no fields or methods.
 */
package ir.torretra.dubsman1;

public final class Reserved {
}
