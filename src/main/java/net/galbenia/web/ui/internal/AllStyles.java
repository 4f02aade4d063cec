/*
 * Serves one combined stylesheet built from every .css entry under the "resources" folder of the
 * web UI bundle, leaving out the stylesheets found the same way in the three Dojo bundles. Both
 * lists are built lazily on the first GET and kept in static fields that all requests share. For
 * each request a ResourceGraph gives the last-modified time and ETag used for cache validation. A
 * matching conditional request gets a 304 with no body; any other request gets the CSS written
 * out.
 */
package net.galbenia.web.ui.internal;

import java.io.IOException;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.galbenia.ajax.internal.AjaxFramework;
import net.galbenia.ajax.internal.util.CacheCondition;
import net.galbenia.ajax.internal.util.CacheWindow;
import net.galbenia.ajax.internal.util.ServletUtil;
import net.galbenia.ajax.model.RenderContext;
import net.galbenia.ajax.model.Resource;
import net.galbenia.ajax.model.StyleSheet;
import net.galbenia.ajax.model.WebBundleDependency;
import net.galbenia.ajax.servlets.ResourceGraph;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class AllStyles extends HttpServlet {

private static final long serialVersionUID = 1L;

private static final String BUNDLE_ID = "net.galbenia.web.ui"; //$NON-NLS-1$

private static final String[] DOJO_BUNDLE_IDS = {
  "org.dojotoolkit.dojo",
  "org.dojotoolkit.dijit",
  "org.dojotoolkit.dojox"
};

private static final String BUNDLE_ALIAS = "jazz.ui"; //$NON-NLS-1$

private static final String CONTENT_TYPE = "text/css"; //$NON-NLS-1$

/**
 * Resolved stylesheets to serve. It is volatile so that a thread reading a non-null value sees the
 * finished list; two requests arriving together may both build it, and the later assignment is
 * kept.
 */
private static volatile ArrayList<Resource> includes = null;

/**
 * Resolved Dojo stylesheets that the graph leaves out of the output.
 */
private static volatile ArrayList<Resource> excludes = null;

@SuppressWarnings("unchecked")
@Override
protected void doGet(final HttpServletRequest request, final HttpServletResponse response) 
    throws ServletException, IOException {
  
  if (includes == null) {
	ArrayList<Resource> inc = new ArrayList<Resource>();
	Bundle bundle = Platform.getBundle(BUNDLE_ID);
    Enumeration<URL> urls = bundle.findEntries("resources", "*.css", true); //$NON-NLS-1$ //$NON-NLS-2$
    while (urls.hasMoreElements()) {
      URL url = urls.nextElement();
      String path = url.getPath();
      // Entry paths keep the leading slash, so "/resources/foo/bar.css" becomes "jazz.ui/foo/bar".
      path = path.substring("resources/".length());
      path = BUNDLE_ALIAS + path.substring(0, path.length() - ".css".length());
      inc.add((new WebBundleDependency(StyleSheet.TYPE, path)).resolve());
   }
   // Published only once fully built, so readers never see a partly filled list.
   includes = inc;
  }
  
  if (excludes == null) {
    ArrayList<Resource> exc = new ArrayList<Resource>();
    for (int i = 0; i < DOJO_BUNDLE_IDS.length; i++) {
      String bundleId = DOJO_BUNDLE_IDS[i];
      Bundle bundle = Platform.getBundle(bundleId);
      Enumeration<URL> urls = bundle.findEntries("resources", "*.css", true); //$NON-NLS-1$ //$NON-NLS-2$
      while (urls.hasMoreElements()) {
       URL url = urls.nextElement();
       String path = url.getPath();
       path = path.substring("resources/".length());
       // The prefix is the last segment of the bundle id; for example, "org.dojotoolkit.dijit"
       // with "/resources/themes/a.css" gives "/themes/a.css", then "/themes/a", then
       // "dijit/themes/a".
       path = bundleId.substring(bundleId.lastIndexOf(".") + 1) + path.substring(0, path.length() - ".css".length());
       exc.add((new WebBundleDependency(StyleSheet.TYPE, path)).resolve());
      }
    }
    excludes = exc;
  }
  
  RenderContext context = RenderContext.forRequest(request);
  
  response.setContentType(CONTENT_TYPE);
  
  ResourceGraph graph = new ResourceGraph(context, includes, excludes);
  
  int expires;
  
  // Dev mode uses a shorter window (30 instead of 600), and the same value is passed for both
  // expiry arguments.
  if (AjaxFramework.DEV_MODE) {
    expires = 30;
  } else {
    expires = 10 * 60;
  }
  
  CacheWindow window = new CacheWindow(graph.getLastModified(), expires, expires, graph.getETag());
  
  // Returns before a writer is opened, so a 304 carries the cache headers but no body.
  if (CacheCondition.create(request).acceptsConditionally(window)) {
    window.applyTo(response, HttpServletResponse.SC_NOT_MODIFIED);
    return;
  }
  
  window.applyTo(response);
  
  Writer output = ServletUtil.negotiateWriter(request, response);
  
  // The writer is closed even if writing the CSS throws.
  try {
    graph.writeCSS(output, context);
  } finally {
    output.close();
  }
  
}

}
