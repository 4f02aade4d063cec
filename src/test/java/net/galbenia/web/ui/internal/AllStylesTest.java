/*
 * Starts the server on a free port and checks that the root path returns ui.css unchanged. It then
 * sends the first response's ETag back as If-None-Match and expects 304 Not Modified.
 */
package net.galbenia.web.ui.internal;

import static org.junit.Assert.assertEquals;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

public class AllStylesTest {

@Test
public void servesTheSheetAnd304ForItsETag() throws Exception {
  URL url = new URL("http://localhost:" + Main.start(0) + "/");
  HttpURLConnection first = (HttpURLConnection) url.openConnection();
  // The expected body is the ui.css copy on the test classpath.
  assertEquals(new String(Main.class.getResourceAsStream("/resources/ui.css").readAllBytes()), new String(first.getInputStream().readAllBytes()));
  HttpURLConnection second = (HttpURLConnection) url.openConnection();
  second.setRequestProperty("If-None-Match", first.getHeaderField("ETag"));
  assertEquals(HttpURLConnection.HTTP_NOT_MODIFIED, second.getResponseCode());
}

}
