// Stand-in for the apps' servers (which can't be had): the newer app's device registration for push notifications (hawaii/mapi).
package stubs.server;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import stubs.server.Http.Reply;
import stubs.server.Http.Req;

import static stubs.server.Http.obj;

final class DevicesApi {

	private final DataSet data;
	private final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();

	DevicesApi(DataSet data) {
		this.data = data;
	}

	/**
	 * POST /hawaii/mapi/devices/{upaId}?site&language with {companyId, socialId, token}: registers (or updates) the
	 * device under its push token and answers the device as registered.
	 */
	Reply register(Req req, String upaId) {
		if (!req.method.equals("POST")) {
			return null;
		}
		String token = req.field("token");
		String companyId = req.field("companyId");
		String site = req.q("site") == null ? null : req.q("site").toUpperCase(Locale.ROOT);
		if (token == null || companyId == null) {
			return Reply.json(400, obj("code", "INVALID_DEVICE", "message", "token and companyId are required"));
		}
		if (data.site(site) == null) {
			return Reply.json(400, obj("code", "INVALID_SITE", "message", "Unknown site " + req.q("site")));
		}
		Map<String, Object> device = obj("upa_id", upaId, "token", token, "company_id", companyId,
				"social_id", req.field("socialId"), "site", site, "language", req.q("language"));
		synchronized (devices) {
			devices.put(token, device);
		}
		return Reply.ok(device);
	}
}
