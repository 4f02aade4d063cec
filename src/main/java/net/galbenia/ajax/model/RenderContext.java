/*
 * Per-request rendering context; forRequest ignores the request and returns a fresh, stateless
 * instance.
 */
package net.galbenia.ajax.model;

import javax.servlet.http.HttpServletRequest;

public class RenderContext {

public static RenderContext forRequest(HttpServletRequest request) {
  return new RenderContext();
}

}
