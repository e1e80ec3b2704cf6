// Stand-in for the apps' servers (which can't be had): a plain HTML page for any other path, so web views load something.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;

import stubs.server.Http.Reply;
import stubs.server.Http.Req;

final class WebPages {

	private final DataSet data;

	WebPages(DataSet data) {
		this.data = data;
	}

	/** A small page naming the host and path, in the language of the site that owns the host. */
	Reply page(Req req) {
		if (!req.method.equals("GET") && !req.method.equals("HEAD")) {
			return null;
		}
		String host = req.header("Host");
		JsonNode site = data.siteByHost(host);
		String lang = data.language(null, site == null ? null : site.path("site").asText());
		String title = data.text(lang, "page.title", "path", req.rawPath);
		return Reply.html(200, "<!DOCTYPE html>\n<html lang=\"" + lang + "\"><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + escape(title) + "</title></head>\n"
				+ "<body><h1>" + escape(host == null ? "" : host) + "</h1><p id=\"path\">" + escape(req.rawPath) + "</p></body></html>\n");
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
