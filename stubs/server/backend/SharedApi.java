/*
 * Stand-in backend (see Backend): the full-URL paths that screens of several areas send with
 * their own parameter sets, newsURL and clubsURL, each answered by one handler that tells the
 * requests apart by their parameters.
 *
 * The "entries" table holds the top-level entries that newsURL?lang= lists (rewards and halls,
 * "parent" empty; a hall's id is its gyms id) and the child items of a reward, club, hall or
 * competition ("parent" its id, "type" the tab: 1 news, 2 photos, 3 videos, 4 files). The columns
 * are the keys the screens read: "1" title, "2" HTML title of the children of parent 13 or the
 * details page of a reward, "3" description or the contact page of a reward, "4" image.
 */
package backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class SharedApi {

    /** The lists newsURL?type= serves from another table than the news. */
    private static final java.util.Map<String, String> NATIONAL_TEAM_LISTS = new java.util.HashMap<>();

    static {
        NATIONAL_TEAM_LISTS.put("3333", "referees");
        NATIONAL_TEAM_LISTS.put("2220", "committees");
        NATIONAL_TEAM_LISTS.put("5552", "videos");
    }

    static void register(final Backend b) {
        b.handlers.put("/json/news", r -> {
            Backend.Table entries = b.table("entries");
            // The child grids of Clubs, Halls, Rewards and Competitions: ?lang=&clinic_id=&type=
            if (r.params.containsKey("clinic_id")) {
                return new Backend.Escaped(b.list("entries", entries.where("lang", r.lang(),
                        "parent", r.get("clinic_id"), "type", r.get("type"))));
            }
            // The lists of Rewards.ReportsActivity (the drawer's rewards) and Halls.ReportsActivity
            // send the same ?lang=, so both get the same top-level entries.
            if (r.params.containsKey("lang") && !r.params.containsKey("type") && !r.params.containsKey("id")) {
                return new Backend.Escaped(b.list("entries", entries.where("lang", r.lang(), "parent", "")));
            }
            // The national team's referees, committees and videos (NationalTeam.ReportsActivity).
            String table = NATIONAL_TEAM_LISTS.get(r.get("type"));
            if (table != null) {
                return new Backend.Escaped(b.list(table, b.table(table).rows));
            }
            // The content items; lang 1 = Arabic, 2 = English; each of lang, type and id narrows
            // the list (?lang=&id= is the national team's news page, which reads an array).
            List<String> filter = new ArrayList<>();
            if (!r.get("lang").isEmpty()) {
                Collections.addAll(filter, "lang", r.lang());
            }
            if (!r.get("type").isEmpty()) {
                Collections.addAll(filter, "type", r.get("type"));
            }
            if (!r.get("id").isEmpty()) {
                Collections.addAll(filter, "id", r.get("id"));
            }
            return new Backend.Escaped(b.list("news",
                    ContentApi.newest(b.table("news").where(filter.toArray(new String[0])))));
        });

        // A club (Clubs.PageFragment: dataArray = array of the club's rows) or a reward
        // (Rewards.PageFragment: dataArray = the entry itself), by the table that holds the id.
        b.handlers.put("/json/clubs", r -> {
            List<List<String>> club = b.table("clubs").where("ID", r.get("id"));
            if (!club.isEmpty()) {
                return new Backend.Escaped(b.list("clubs", club));
            }
            Backend.Table entries = b.table("entries");
            List<List<String>> entry = entries.where("id", r.get("id"));
            return new Backend.Escaped(new JSONObject().put("dataArray",
                    entry.isEmpty() ? (Object) false : entries.json(entry.get(0))));
        });
    }
}
