/*
 * Stand-in backend (see Backend): the full-URL endpoints of the sports screens (clubs, leagues,
 * competitions, halls and the national team). The paths they share with other screens are answered
 * elsewhere: newsURL and clubsURL in SharedApi; commentsURL, add_comment_URL, nationalTeamURL and
 * page_json.php in ContentApi.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class SportsApi {

    static void register(final Backend b) {
        b.handlers.put("/json/players", r -> person(b, "players", r));
        b.handlers.put("/json/coachsAdministrators", r -> person(b, "coaches", r));
        b.handlers.put("/json/referees", r -> escaped(b, "referees",
                b.table("referees").where("ID", r.get("id"))));
        b.handlers.put("/json/committeesDetails_json", r -> escaped(b, "committee_members",
                b.table("committee_members").where("committee_id", r.get("id"))));
        b.handlers.put("/json/games", r -> games(b, r));
        b.handlers.put("/json/ranking", r -> ranking(b, r));
        b.handlers.put("/json/leagues", r -> escaped(b, "leagues",
                b.table("leagues").where("lang", r.lang())));
        b.handlers.put("/json/competitions", r -> escaped(b, "competitions",
                b.table("competitions").where("classid", r.get("classid"), "lang", r.lang())));
        b.handlers.put("/json/gyms", r -> escaped(b, "gyms", b.table("gyms").where("ID", r.get("id"))));
    }

    static Object escaped(Backend b, String table, List<List<String>> rows) throws Exception {
        return new Backend.Escaped(b.list(table, rows));
    }

    /** Players or coaches: a club's list (?club_id=) or one person (?lang=&id=). */
    static Object person(Backend b, String table, Backend.Request r) throws Exception {
        if (r.params.containsKey("club_id")) {
            return escaped(b, table, b.table(table).where("club_id", r.get("club_id")));
        }
        return escaped(b, table, b.table(table).where("ID", r.get("id")));
    }

    /**
     * Games of a league (type=1) or competition (type=4) with pid, optionally of one club;
     * datetype=1 with date = the games from that day on; played=1 / 0 = played or still to play.
     */
    static Object games(Backend b, Backend.Request r) throws Exception {
        Backend.Table games = b.table("games");
        List<List<String>> rows = new ArrayList<>();
        for (List<String> row : games.where("type", r.get("type"), "pid", r.get("pid"))) {
            if (r.params.containsKey("club_id") && !games.value(row, "club_id").equals(r.get("club_id"))) {
                continue;
            }
            if (r.get("datetype").equals("1") && games.value(row, "GameDt").compareTo(r.get("date")) < 0) {
                continue;
            }
            if (r.params.containsKey("played") && !games.value(row, "played").equals(r.get("played"))) {
                continue;
            }
            rows.add(row);
        }
        return escaped(b, "games", rows);
    }

    /**
     * A league's table by group: {" group N": [{"data": {"GroupName"}}, {"club 1": …},
     * {"club 2": …}, …]}.
     */
    static Object ranking(Backend b, Backend.Request r) throws Exception {
        Backend.Table standings = b.table("standings");
        Map<String, List<List<String>>> groups = new LinkedHashMap<>();
        for (List<String> row : standings.where("leage_id", r.get("leage_id"))) {
            String name = standings.value(row, "GroupName");
            if (!groups.containsKey(name)) {
                groups.put(name, new ArrayList<List<String>>());
            }
            groups.get(name).add(row);
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<String, List<List<String>>> group : groups.entrySet()) {
            JSONArray elements = new JSONArray();
            elements.put(new JSONObject().put("data", new JSONObject().put("GroupName", group.getKey())));
            for (List<String> row : group.getValue()) {
                elements.put(new JSONObject().put("club " + elements.length(), standings.json(row)));
            }
            data.put(new JSONObject().put(" group " + (data.length() + 1), elements));
        }
        return new Backend.Escaped(new JSONObject().put("dataArray", data));
    }
}
