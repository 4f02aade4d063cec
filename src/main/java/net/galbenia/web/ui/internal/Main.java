/*
 * Boots an OSGi framework found through ServiceLoader and installs matching classpath jars, every
 * stub bundle and the compiled classes as bundles. It then starts every bundle and serves one
 * servlet class on an embedded Jetty server. That servlet class is loaded through the application
 * bundle, so it resolves against that bundle's wiring rather than this class loader.
 */
package net.galbenia.web.ui.internal;

import java.io.File;
import java.util.Map;
import java.util.ServiceLoader;

import javax.servlet.http.HttpServlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletHandler;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

// Does the server's part: runs the bundles in Equinox and serves AllStyles with Jetty.
public class Main {

public static int start(int port) throws Exception {
  // Takes the first FrameworkFactory on the classpath; storage goes under target/osgi, and the
  // system bundle exports the servlet packages so bundles can import them.
  Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(Map.of(
      "org.osgi.framework.storage", "target/osgi",
      "org.osgi.framework.system.packages.extra", "javax.servlet,javax.servlet.http"));
  framework.start();
  BundleContext context = framework.getBundleContext();
  for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
    // Eclipse's runtime bundles, not the framework
    if (new File(entry).getName().matches("org\\.(eclipse\\.(?!osgi-)|osgi\\.service\\.prefs).*")) {
      // The reference: scheme installs the jar in place instead of copying it into framework
      // storage.
      context.installBundle("reference:file:" + entry);
    }
  }
  for (File stub : new File("stubs").listFiles()) {
    context.installBundle("reference:file:" + stub.getAbsolutePath());
  }
  Bundle bundle = context.installBundle("reference:file:" + new File("target/classes").getAbsolutePath());
  // Starting comes only after all installs, so each bundle can resolve against the others.
  for (Bundle installed : context.getBundles()) {
    installed.start();
  }
  ServletHandler handler = new ServletHandler();
  handler.addServletWithMapping(bundle.loadClass(AllStyles.class.getName()).asSubclass(HttpServlet.class), "/*");
  Server server = new Server(port);
  server.setHandler(handler);
  server.start();
  // With port 0, Jetty binds a free port; the actual port is returned so callers can connect to
  // it.
  return server.getURI().getPort();
}

public static void main(String[] args) throws Exception {
  start(8080);
}

}
