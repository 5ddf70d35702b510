/*
 * Stand-in backend (see Backend): the full-URL endpoints of the sports screens (clubs, leagues,
 * competitions, halls and the national team), and their variants of the paths they share with
 * the content screens (newsURL, commentsURL, add_comment_URL, nationalTeamURL, page_json.php).
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

class SportsApi {

    static void register(final Backend b) {
        // clubsURL?id= is also asked for rewards (Rewards.PageFragment, dataArray = object): ids
        // that are no club go on to the handler registered before this one, if any.
        chain(b, "/json/clubs", r -> !b.table("clubs").where("ID", r.get("id")).isEmpty(),
                r -> escaped(b, "clubs", b.table("clubs").where("ID", r.get("id"))));
        b.handlers.put("/json/players", r -> person(b, "players", r));
        b.handlers.put("/json/coachsAdministrators", r -> person(b, "coaches", r));
        b.handlers.put("/json/referees", r -> escaped(b, "referees",
                b.table("referees").where("ID", r.get("id"))));
        b.handlers.put("/json/committeesDetails_json", r -> escaped(b, "committee_members",
                b.table("committee_members").where("committee_id", r.get("id"))));
        b.handlers.put("/json/games", r -> games(b, r));
        b.handlers.put("/json/ranking", r -> ranking(b, r));
        b.handlers.put("/json/leagues", r -> escaped(b, "leagues",
                b.table("leagues").where("lang", r.get("lang"))));
        b.handlers.put("/json/competitions", r -> escaped(b, "competitions",
                b.table("competitions").where("classid", r.get("classid"), "lang", r.get("lang"))));
        b.handlers.put("/json/gyms", r -> escaped(b, "gyms", b.table("gyms").where("ID", r.get("id"))));

        // newsURL: the sports screens send their own parameter sets; any other set goes on to
        // the handler registered before this one (the content screens').
        chain(b, "/json/news", r -> r.params.containsKey("clinic_id")
                || r.params.keySet().equals(new HashSet<>(Arrays.asList("lang")))
                || r.params.keySet().equals(new HashSet<>(Arrays.asList("lang", "id"))), r -> {
            Backend.Table items = b.table("sport_news");
            if (r.params.containsKey("clinic_id")) {
                // children of a club, hall or competition: ?lang=&clinic_id=<parent>&type=<tab>
                return escaped(b, "sport_news", items.where("lang", r.get("lang"),
                        "clinic_id", r.get("clinic_id"), "type", r.get("type")));
            }
            if (!r.params.containsKey("id")) {
                // the top-level entries (halls): ?lang=
                return escaped(b, "sport_news", items.where("lang", r.get("lang"), "clinic_id", "0"));
            }
            // one news item (national team news page): ?lang=&id=
            return escaped(b, "news", b.table("news").where("id", r.get("id")));
        });

        // Same requests as the content screens send: kept when those are already registered.
        b.handlers.putIfAbsent("/json/nationalTeam", r -> escaped(b, "national_team",
                b.table("national_team").where("team", r.get("id"))));
        b.handlers.putIfAbsent("/json/comments", r -> escaped(b, "comments",
                b.table("comments").where("item_id", r.get("id"), "approved", "1")));
        b.handlers.putIfAbsent("/json/add_comment", r -> addComment(b, r));
        b.handlers.putIfAbsent("/page_json.php", r -> page(b, r));
    }

    /**
     * Answers the requests of a path that this file accepts and hands the others to the handler
     * registered for it before, or answers them too when there is none.
     */
    static void chain(Backend b, String path, Predicate<Backend.Request> accepts, final Backend.Handler mine) {
        final Backend.Handler before = b.handlers.get(path);
        b.handlers.put(path, r -> before == null || accepts.test(r) ? mine.handle(r) : before.handle(r));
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
     * {"club 1": …, "club 2": …}, …]}, each club element holding the clubs listed so far.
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
            JSONObject clubs = new JSONObject();
            for (List<String> row : group.getValue()) {
                clubs.put("club " + elements.length(), standings.json(row));
                elements.put(new JSONObject(clubs.toString()));
            }
            data.put(new JSONObject().put(" group " + (data.length() + 1), elements));
        }
        return new Backend.Escaped(new JSONObject().put("dataArray", data));
    }

    /** A comment on an item, kept for approval; "false" when it is empty or the item is unknown. */
    static Object addComment(Backend b, Backend.Request r) {
        if (r.get("comment").trim().isEmpty() || b.table("news").where("id", r.get("id")).isEmpty()) {
            return "false";
        }
        Map<String, String> row = new HashMap<>();
        row.put("item_id", r.get("id"));
        row.put("comment", r.get("comment"));
        row.put("approved", "0");
        return b.table("comments").insert(row);
    }

    /** page_json.php?lang=ar|en&mid=&id=: {"page_info": {"info": html}}. */
    static Object page(Backend b, Backend.Request r) throws Exception {
        Backend.Table pages = b.table("pages");
        List<List<String>> rows = pages.where("id", r.get("id"), "mid", r.get("mid"), "lang", r.get("lang"));
        if (rows.isEmpty()) {
            return new JSONObject().put("page_info", false);
        }
        return new Backend.Escaped(new JSONObject().put("page_info",
                new JSONObject().put("info", pages.value(rows.get(0), "info"))));
    }
}
