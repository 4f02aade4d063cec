/*
 * Prepares a character writer for a servlet response.
 */
package net.galbenia.ajax.internal.util;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServletUtil {

public static Writer negotiateWriter(HttpServletRequest request, HttpServletResponse response) throws IOException {
  // Must come before getWriter; once the writer exists, the container no longer applies a new
  // charset.
  response.setCharacterEncoding("UTF-8");
  return response.getWriter();
}

}
