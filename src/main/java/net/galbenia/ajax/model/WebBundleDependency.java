/*
 * Resolves a path of the form alias/rest to an entry inside the installed OSGi bundle whose
 * Web-Bundle-Alias header equals alias.
 */
package net.galbenia.ajax.model;

import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class WebBundleDependency {

private final String type;

private final String path;

public WebBundleDependency(String type, String path) {
  this.type = type;
  this.path = path;
}

public Resource resolve() {
  // The path must contain a slash; otherwise indexOf gives -1 and the substring call below throws.
  int slash = path.indexOf('/');
  for (Bundle bundle : FrameworkUtil.getBundle(getClass()).getBundleContext().getBundles()) {
    if (path.substring(0, slash).equals(bundle.getHeaders().get("Web-Bundle-Alias"))) {
      // Example: type css and path ui/main resolve to the entry resources/main.css in the bundle
      // aliased ui.
      return new Resource(path, bundle.getEntry("resources" + path.substring(slash) + "." + type));
    }
  }
  // Reached when no installed bundle carries the alias.
  throw new IllegalArgumentException(path);
}

}
