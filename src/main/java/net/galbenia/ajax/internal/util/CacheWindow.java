/*
 * Carries one response's caching validators and lifetimes and writes them out as the
 * Last-Modified, ETag and Cache-Control headers.
 */
package net.galbenia.ajax.internal.util;

import javax.servlet.http.HttpServletResponse;

public class CacheWindow {

final long lastModified;

final int maxAge;

final int sharedMaxAge;

final String etag;

public CacheWindow(long lastModified, int maxAge, int sharedMaxAge, String etag) {
  this.lastModified = lastModified;
  this.maxAge = maxAge;
  this.sharedMaxAge = sharedMaxAge;
  this.etag = etag;
}

public void applyTo(HttpServletResponse response) {
  response.setDateHeader("Last-Modified", lastModified);
  response.setHeader("ETag", etag);
  // Example: maxAge 60 and sharedMaxAge 300 give "max-age=60, s-maxage=300"; s-maxage applies to
  // shared caches only.
  response.setHeader("Cache-Control", "max-age=" + maxAge + ", s-maxage=" + sharedMaxAge);
}

public void applyTo(HttpServletResponse response, int status) {
  // Sets the status first, then writes the same headers as the one-argument form.
  response.setStatus(status);
  applyTo(response);
}

}
