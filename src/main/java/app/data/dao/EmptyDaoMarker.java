/*
 * Declares an empty public class with no fields or methods.
 */
package app.data.dao;

public class EmptyDaoMarker {
}
