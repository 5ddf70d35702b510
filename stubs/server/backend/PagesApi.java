/*
 * Stand-in backend (see Backend): the pages and complaints functions. Complaints and suggestions
 * (sendcomplaints, getcomplaints, getcomplaintsbyid) and the document pages of PageActivity
 * (docsURL, contactUsURL). The document lists of getdocbyid are in CoreApi, the Rewards screens'
 * requests on newsURL and clubsURL in SharedApi.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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

        // PageActivity: one page by id in the language asked for, its content under "5".
        b.handlers.put("/json/docs", r -> {
            List<List<String>> rows = b.table("pages").where("id", r.get("id"), "lang", r.lang());
            return new Backend.Escaped(new JSONObject().put("dataArray",
                    rows.isEmpty() ? (Object) false : b.table("pages").json(rows.get(0))));
        });
        // PageActivity for page 11: the contact text, Arabic under "1" and English under "2".
        b.handlers.put("/json/contactUs", r -> {
            Backend.Table contact = b.table("contact_info");
            return new Backend.Escaped(new JSONObject().put("dataArray",
                    contact.rows.isEmpty() ? (Object) false : contact.json(contact.rows.get(0))));
        });
    }
}
