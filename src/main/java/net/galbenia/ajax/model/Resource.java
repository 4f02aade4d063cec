/*
 * Immutable pairing of a resource identifier with the URL its content is read from.
 */
package net.galbenia.ajax.model;

import java.net.URL;

public class Resource {

public final String id;

public final URL url;

public Resource(String id, URL url) {
  this.id = id;
  this.url = url;
}

}
