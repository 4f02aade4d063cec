/*
 * Holds the type name "css" that identifies stylesheet resources.
 */
package net.galbenia.ajax.model;

public class StyleSheet {

public static final String TYPE = "css";

}
