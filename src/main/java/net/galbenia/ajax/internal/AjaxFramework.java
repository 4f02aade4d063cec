/*
 * Holds a development-mode flag, read once at class load from the system property
 * net.galbenia.ajax.devMode.
 */
package net.galbenia.ajax.internal;

public class AjaxFramework {

public static final boolean DEV_MODE = Boolean.getBoolean("net.galbenia.ajax.devMode");

}
