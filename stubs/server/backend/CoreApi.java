/*
 * Stand-in backend (see Backend): the functions the start-up and the main screen call, and the
 * documents of getdocbyid.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CoreApi {

    static void register(final Backend b) {
        b.handlers.put("register", r -> {
            Backend.Table devices = b.table("devices");
            if (!devices.where("device_id", r.deviceId()).isEmpty()) {
                return "Device already registered";
            }
            Map<String, String> row = new HashMap<>();
            row.put("device_id", r.deviceId());
            devices.insert(row);
            return "Device successfully registered";
        });
        b.handlers.put("getnationalities", r -> b.list("nationalities", b.table("nationalities").rows));
        b.handlers.put("geteemirats", r -> b.list("emirates", b.table("emirates").rows));
        b.handlers.put("getprojectstypes", r -> b.list("project_types", b.table("project_types").rows));
        b.handlers.put("getserviceslist", r -> b.list("services", b.table("services").rows));
        b.handlers.put("getads", r -> b.list("ads", b.table("ads").rows));
        // A document by its id; an id that names a list of documents (32 and 34: the rows whose
        // type is that id) gets the list, each row with its file under "29" as the list reads it.
        b.handlers.put("getdocbyid", r -> {
            Backend.Table docs = b.table("docs");
            List<List<String>> files = docs.where("type", r.get("id"));
            if (files.isEmpty()) {
                return b.list("docs", docs.where("id", r.get("id")));
            }
            JSONArray list = new JSONArray();
            for (List<String> row : files) {
                list.put(docs.json(row).put("29", docs.value(row, "photo")));
            }
            return new JSONObject().put("dataArray", list);
        });
        b.handlers.put("allnews_ar", r -> news(b, r, "news", "ar"));
        b.handlers.put("allnews_en", r -> news(b, r, "news", "en"));
        b.handlers.put("allevents_ar", r -> news(b, r, "event", "ar"));
        b.handlers.put("allevents_en", r -> news(b, r, "event", "en"));
    }

    /** News rows of one kind and language, newest first, paged by start_row / limit_to. */
    static Object news(Backend b, Backend.Request r, String kind, String lang) throws Exception {
        List<List<String>> rows = b.table("news").where("kind", kind, "lang", lang);
        java.util.Collections.reverse(rows);
        return b.list("news", Backend.page(rows, r));
    }
}
