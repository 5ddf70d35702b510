/*
 * Stand-in backend (see Backend): the pages, complaints and rewards functions. Complaints and
 * suggestions (sendcomplaints, getcomplaints, getcomplaintsbyid), the document pages of
 * PageActivity (docsURL, contactUsURL), the document lists of getdocbyid (ids that name a list of
 * files, e.g. 32 and 34), and the Rewards screens' requests on newsURL and clubsURL. Where another
 * area serves the same function or path, only the requests named here are answered and the rest
 * go on to the handler registered there before (so this must be registered after it).
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONObject;

class PagesApi {

    static void register(final Backend b) {
        b.handlers.put("sendcomplaints", r -> {
            if (r.get("title").trim().isEmpty() || r.get("description").trim().isEmpty()
                    || r.get("userid").trim().isEmpty()) {
                return "false";
            }
            Map<String, String> row = new HashMap<>();
            row.put("user_id", r.get("userid"));
            row.put("device_id", r.deviceId());
            row.put("status", "0");
            row.put("title", r.get("title"));
            row.put("inquiry_content", r.get("description"));
            row.put("add_date", new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(new Date()));
            b.table("complaints").insert(row);
            return "complaint has been sent";
        });
        // With user_id (the account tab) the user's own complaints; without it (the complaints
        // list of the news screen sends none) all of them.
        b.handlers.put("getcomplaints", r -> {
            Backend.Table complaints = b.table("complaints");
            List<List<String>> rows = r.params.containsKey("user_id")
                    ? complaints.where("user_id", r.get("user_id")) : complaints.rows;
            return b.list("complaints", rows);
        });
        b.handlers.put("getcomplaintsbyid", r -> b.list("complaints", b.table("complaints").where("id", r.get("id"))));

        // getdocbyid: an id that names a list of documents (rows whose type is that id) gets the
        // list, each row with its file under "29"; any other id is a single document.
        share(b, "getdocbyid", r -> !b.table("docs").where("type", r.get("id")).isEmpty(), r -> {
            Backend.Table docs = b.table("docs");
            org.json.JSONArray files = new org.json.JSONArray();
            for (List<String> row : docs.where("type", r.get("id"))) {
                files.put(docs.json(row).put("29", docs.value(row, "photo")));
            }
            return new JSONObject().put("dataArray", files);
        });

        // PageActivity: one page by id in the language asked for, its content under "5".
        b.handlers.put("/json/docs", r -> {
            List<List<String>> rows = b.table("pages").where("id", r.get("id"), "lang", language(r));
            return new Backend.Escaped(new JSONObject().put("dataArray",
                    rows.isEmpty() ? (Object) false : b.table("pages").json(rows.get(0))));
        });
        // PageActivity for page 11: the contact text, Arabic under "1" and English under "2".
        b.handlers.put("/json/contactUs", r -> {
            Backend.Table contact = b.table("contact_info");
            return new Backend.Escaped(new JSONObject().put("dataArray",
                    contact.rows.isEmpty() ? (Object) false : contact.json(contact.rows.get(0))));
        });

        // Rewards list (Rewards.ReportsActivity: newsURL?lang= and nothing else).
        share(b, "/json/news", r -> r.params.containsKey("lang") && !r.params.containsKey("type")
                && !r.params.containsKey("id") && !r.params.containsKey("clinic_id"),
                r -> b.list("rewards", b.table("rewards").where("lang", language(r))));
        // A reward's items of one kind (Rewards.RewardChildActivity: newsURL?lang=&clinic_id=&type=,
        // type 1 news, 2 photos, 3 videos, 4 files).
        share(b, "/json/news", r -> isReward(b, r.get("clinic_id")),
                r -> b.list("reward_items", b.table("reward_items").where("reward_id", r.get("clinic_id"),
                        "type", r.get("type"), "lang", language(r))));
        // A reward's page (Rewards.PageFragment: clubsURL?id=), the record itself as dataArray.
        share(b, "/json/clubs", r -> isReward(b, r.get("id")), r -> new Backend.Escaped(new JSONObject()
                .put("dataArray", b.table("rewards").json(b.table("rewards").where("id", r.get("id")).get(0)))));
    }

    /** The lang parameter of the full-URL endpoints: "1" Arabic, anything else English. */
    static String language(Backend.Request r) {
        return r.get("lang").equals("1") ? "ar" : "en";
    }

    static boolean isReward(Backend b, String id) {
        return !id.isEmpty() && !b.table("rewards").where("id", id).isEmpty();
    }

    /** Answers the requests that match on a name another area may serve too; the rest go on. */
    static void share(Backend b, String name, Predicate<Backend.Request> mine, Backend.Handler handler) {
        final Backend.Handler other = b.handlers.get(name);
        b.handlers.put(name, r -> {
            if (mine.test(r)) {
                return handler.handle(r);
            }
            if (other == null) {
                throw new IllegalArgumentException("no handler for " + name + " " + r.params);
            }
            return other.handle(r);
        });
    }
}
