package com.ibm.ts.ui.common.utils;

import com.ibm.json.java.JSONArray;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * Helpers shared by the web UI servlets.
 */
public final class ServletUtils {

	private ServletUtils() {
	}

	/**
	 * Writes the array as the whole response body, as UTF-8 JSON.
	 */
	public static void writeJSONDirectToResponse(JSONArray json, HttpServletResponse response) throws IOException {
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		json.serialize(response.getWriter());
		response.getWriter().flush();
	}
}
