/*
 * Declares a public class with no fields, constructors or methods.
 */
package app.data.dao;

public class PlaceholderDaoMarker {
}
