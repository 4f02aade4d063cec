/*
 * Builds the list of resources to serve, keeping the include order and dropping excluded ones.
 * From that list it derives the freshness metadata and the concatenated CSS output.
 */
package net.galbenia.ajax.servlets;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import net.galbenia.ajax.model.RenderContext;
import net.galbenia.ajax.model.Resource;

public class ResourceGraph {

private final List<Resource> resources;

public ResourceGraph(RenderContext context, List<Resource> includes, List<Resource> excludes) {
  resources = new ArrayList<Resource>(includes);
  // removeAll uses Resource equality, which is identity, because Resource does not override
  // equals.
  resources.removeAll(excludes);
}

public long getLastModified() throws IOException {
  long lastModified = 0;
  for (Resource resource : resources) {
    // Opens a connection per resource just to read its timestamp; the result is the newest one, or
    // 0 for an empty list.
    lastModified = Math.max(lastModified, resource.url.openConnection().getLastModified());
  }
  return lastModified;
}

public String getETag() throws IOException {
  // Example: two resources whose newest timestamp is 1000 give "2-1000", quoted as entity tags
  // require.
  return "\"" + resources.size() + "-" + getLastModified() + "\"";
}

public void writeCSS(Writer output, RenderContext context) throws IOException {
  for (Resource resource : resources) {
    try (InputStream in = resource.url.openStream()) {
      // Each resource is decoded as UTF-8 and written whole, in list order.
      output.write(new String(in.readAllBytes(), "UTF-8"));
    }
  }
}

}
