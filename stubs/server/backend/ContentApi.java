/*
 * Stand-in backend (see Backend): the content lists and detail pages (news, events, blogs,
 * projects, friendly sites, sponsors, related links, FAQ, videos, committees, the board, the
 * information centre, the national teams), the photo slider, the comments, and the page_json.php
 * pages. Rows of the "news" table carry every kind of content item; "kind", "type", "field" and
 * "status" say which list each one belongs to. newsURL is in SharedApi.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ContentApi {

    static void register(final Backend b) {
        for (final String lang : new String[]{"ar", "en"}) {
            b.handlers.put("important_news_" + lang,
                    r -> b.list("news", Backend.page(newest(b.table("news").where("kind", "news", "lang", lang, "important", "1")), r)));
            b.handlers.put("visits_news_" + lang,
                    r -> b.list("news", Backend.page(mostViewed(b, b.table("news").where("kind", "news", "lang", lang)), r)));
            b.handlers.put("getnewsbytype_" + lang,
                    r -> b.list("news", Backend.page(newest(b.table("news").where("type", r.get("type"), "lang", lang)), r)));
            b.handlers.put("bloges_" + lang, r -> b.list("news", newest(b.table("news").where("kind", "blog", "lang", lang))));
            projects(b, "getfinalservicesprojects_" + lang, lang, "services", "final");
            projects(b, "getfinalcommercialprojects_" + lang, lang, "commercial", "final");
            projects(b, "getservicesprojects_" + lang, lang, "services", "ongoing");
            projects(b, "getcommercialprojects_" + lang, lang, "commercial", "ongoing");
        }
        b.handlers.put("projectlist_ar", r -> b.list("news", newest(b.table("news").where("kind", "project", "lang", "ar"))));
        b.handlers.put("getfriendlysites", r -> b.list("news", newest(b.table("news").where("type", "5"))));
        b.handlers.put("allvideos", r -> b.list("videos", b.table("videos").rows));

        // A content item by its id; the id of a committee gives its members.
        b.handlers.put("getnewsbyid", r -> {
            List<List<String>> item = b.table("news").where("id", r.get("id"));
            if (item.isEmpty()) {
                return b.list("committee_members", b.table("committee_members").where("committee_id", r.get("id")));
            }
            return b.list("news", item);
        });
        // The slider photos of a menu (the app sends the menu id).
        b.handlers.put("getnewsphoto", r -> b.list("news_photos", b.table("news_photos").where("menu_id", r.get("id"))));

        // The video of an id: "0" id, "1" title, "3" YouTube id.
        b.handlers.put("/json/videos", r -> {
            JSONArray array = new JSONArray();
            Backend.Table videos = b.table("videos");
            for (List<String> row : videos.where("id", r.get("id"))) {
                array.put(new JSONObject()
                        .put("0", row.get(0)).put("id", row.get(0))
                        .put("1", videos.value(row, "title")).put("title", videos.value(row, "title"))
                        .put("3", videos.value(row, "youtube")).put("youtube", videos.value(row, "youtube")));
            }
            return new Backend.Escaped(new JSONObject().put("dataArray", array));
        });
        b.handlers.put("/json/committees", r -> b.list("committees", b.table("committees").rows));
        b.handlers.put("/json/administrationBoard", r -> b.list("board", b.table("board").rows));
        // The rows of a national team: InformationCenter.ReportsActivity lists them and opens one by
        // its id with getnewsbyid; NationalTeam.ReportsActivity (ids mapped the other way round)
        // shows the first as the article, the second as its banner and the rest as players ("1"
        // the player's id, "6" the name).
        b.handlers.put("/json/nationalTeam",
                r -> b.list("national_team", b.table("national_team").where("team", r.get("id"))));

        // The approved comments of an item.
        b.handlers.put("/json/comments", r -> new Backend.Escaped(
                b.list("comments", b.table("comments").where("news_id", r.get("id"), "approved", "1"))));
        // A comment is kept for approval; an empty one, or one on an item closed to comments, is refused.
        b.handlers.put("/json/add_comment", r -> {
            // A news item with comments on, an order or a request for quotation.
            boolean known = !b.table("news").where("id", r.get("id"), "comments", "1").isEmpty()
                    || !b.table("orders").where("id", r.get("id")).isEmpty()
                    || !b.table("rfq_requests").where("id", r.get("id")).isEmpty();
            if (!known || r.get("comment").trim().isEmpty()) {
                return "false";
            }
            Map<String, String> row = new HashMap<>();
            row.put("news_id", r.get("id"));
            row.put("comment", r.get("comment"));
            row.put("approved", "0");
            b.table("comments").insert(row);
            return "true";
        });

        b.handlers.put("/page_json.php", r -> {
            List<List<String>> page = b.table("pages_json").where("page_id", r.get("id"), "mid", r.get("mid"), "lang", r.get("lang"));
            Object info = page.isEmpty() ? false
                    : new JSONObject().put("info", b.table("pages_json").value(page.get(0), "info"));
            return new Backend.Escaped(new JSONObject().put("page_info", info));
        });
    }

    private static void projects(final Backend b, String fun, final String lang, final String field, final String status) {
        b.handlers.put(fun, r -> b.list("news", newest(b.table("news").where("kind", "project", "lang", lang, "field", field, "status", status))));
    }

    /** Highest id first. */
    static List<List<String>> newest(List<List<String>> rows) {
        rows.sort((x, y) -> Integer.compare(number(y.get(0)), number(x.get(0))));
        return rows;
    }

    private static List<List<String>> mostViewed(Backend b, List<List<String>> rows) {
        final int views = b.table("news").columns.indexOf("views");
        rows.sort((x, y) -> Integer.compare(number(y.get(views)), number(x.get(views))));
        return rows;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
