/*
 * Stand-in backend (see Backend): the detail functions the main screen's notifications and the
 * search open (GlobalDetailActivity's default path): one news or event row by id, and the photos
 * of a menu for the detail page's slider.
 */
package backend;

class HomeApi {

    static void register(final Backend b) {
        // Raw UTF-8: GlobalDetailActivity re-decodes dataArray[0] from ISO-8859-1.
        b.handlers.put("getnewsbyid", r -> b.list("news", b.table("news").where("id", r.get("id"))));
        // The app sends the menu id as "id".
        b.handlers.put("getnewsphoto", r -> b.list("news_photos", b.table("news_photos").where("menu_id", r.get("id"))));
    }
}
