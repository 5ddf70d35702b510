/*
 * Stand-in backend (see Backend): companies and what they offer. The companies of a category
 * (services_companiesURL), a company's profile (companiesURL), its services, products, offers
 * and photos (servicesURL, productsURL, offersURL, albumsURL, which also lists the media centre's
 * albums), the offers and the recently arrived products of a country (getalloffers,
 * getnewarrival) and the page of the company report details screen (page_json.php, answered by
 * ContentApi).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CompaniesApi {

    /** Extra indexes of a companies row on the profile page (CompanyFragment): index, column. */
    private static final Object[] PROFILE = {18, "po_box", 19, "website", 26, "address",
            32, "work_type_ar", 36, "rating"};
    /** Extra indexes of a companies row in a category's list (JSONAdapterServices, cId 8989). */
    private static final Object[] LISTED = {28, "address", 38, "country_ar", 39, "work_type_ar",
            40, "country_en", 41, "work_type_en"};

    static void register(final Backend b) {
        b.handlers.put("/json/services_companies", r -> {
            JSONArray rows = new JSONArray();
            for (List<String> link : b.table("services_companies").where("category_id", r.get("categoryid"))) {
                String companyId = b.table("services_companies").value(link, "company_id");
                for (List<String> company : b.table("companies").where("id", companyId)) {
                    rows.put(row(b.table("companies"), company, LISTED));
                }
            }
            return new JSONObject().put("dataArray", rows);
        });
        // Read by JsonParser (ISO-8859-1) without re-decoding: non-ASCII goes out \\u-escaped.
        b.handlers.put("/json/companies", r -> {
            JSONArray rows = new JSONArray();
            for (List<String> company : b.table("companies").where("id", r.get("id"))) {
                rows.put(row(b.table("companies"), company, PROFILE));
            }
            return new Backend.Escaped(new JSONObject().put("dataArray", rows));
        });
        b.handlers.put("/json/services", r -> {
            // A company's services with the name of each service from the services list.
            Backend.Table links = b.table("company_services");
            List<List<String>> found = r.get("company").isEmpty() ? links.rows
                    : links.where("company", r.get("company"));
            JSONArray rows = new JSONArray();
            for (List<String> link : found) {
                JSONObject o = links.json(link);
                for (List<String> service : b.table("services").where("id", links.value(link, "service_Id"))) {
                    o.put("en_title", b.table("services").value(service, "en_name"));
                    o.put("ar_title", b.table("services").value(service, "ar_name"));
                    o.put("photo", b.table("services").value(service, "photo"));
                }
                rows.put(o);
            }
            return new JSONObject().put("dataArray", rows);
        });
        b.handlers.put("/json/products", r -> b.list("products", byValue(b.table("products"), "company", r.get("company"))));
        b.handlers.put("/json/offers", r -> b.list("offers", byValue(b.table("offers"), "company", r.get("companyid"))));
        // albumsURL: the photos of an order report album (?id=, Account.Reports.PhotoPagerActivity),
        // the albums of the media centre (?lang=&type=26, NEWSFragment 5555: the album rows of the
        // news table in that language) or the photos of a company (?company=).
        b.handlers.put("/json/albums", r -> r.params.containsKey("id")
                ? b.list("report_photos", b.table("report_photos").where("album_id", r.get("id")))
                : r.params.containsKey("lang")
                ? b.list("news", b.table("news").where("kind", "album", "lang", r.lang()))
                : b.list("company_photos", byValue(b.table("company_photos"), "company", r.get("company"))));
        b.handlers.put("getalloffers", r -> {
            // The offers of the country; the shop lists read the price as sellprice.
            Backend.Table offers = b.table("offers");
            JSONArray rows = new JSONArray();
            for (List<String> offer : offers.where("country_id", r.get("country_id"))) {
                rows.put(offers.json(offer).put("sellprice", offers.value(offer, "price")));
            }
            return new JSONObject().put("dataArray", rows);
        });
        b.handlers.put("getnewarrival", r -> {
            // The products of the country, the last arrived first.
            List<List<String>> rows = new ArrayList<>(b.table("products").where("country_id", r.get("country_id")));
            Collections.reverse(rows);
            return b.list("products", rows);
        });
    }

    /** All rows, or those whose column holds the value when one is given. */
    private static List<List<String>> byValue(Backend.Table table, String column, String value) {
        return value.isEmpty() ? table.rows : table.where(column, value);
    }

    /** A row as Table.json sends it, with some of its values again under other indexes. */
    private static JSONObject row(Backend.Table table, List<String> row, Object[] extra) throws Exception {
        JSONObject o = table.json(row);
        for (int i = 0; i < extra.length; i += 2) {
            o.put(String.valueOf(extra[i]), table.value(row, (String) extra[i + 1]));
        }
        return o;
    }
}
