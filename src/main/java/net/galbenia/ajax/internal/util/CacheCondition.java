/*
 * Captures a request's If-None-Match header so a CacheWindow's entity tag can later be checked
 * against it.
 */
package net.galbenia.ajax.internal.util;

import javax.servlet.http.HttpServletRequest;

public class CacheCondition {

private final String ifNoneMatch;

private CacheCondition(String ifNoneMatch) {
  this.ifNoneMatch = ifNoneMatch;
}

public static CacheCondition create(HttpServletRequest request) {
  return new CacheCondition(request.getHeader("If-None-Match"));
}

public boolean acceptsConditionally(CacheWindow window) {
  // A missing header never matches; otherwise a substring test is used, so a header listing
  // several tags matches if any of them contains this tag.
  return ifNoneMatch != null && ifNoneMatch.contains(window.etag);
}

}
