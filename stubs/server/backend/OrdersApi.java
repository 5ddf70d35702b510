/*
 * Stand-in backend (see Backend): services and orders. The service page, the projects and
 * apartments of the order form, an order's photo, placing an order, the account's orders and one
 * order's details, ratings, order reports and their album photos, comments, and the requests for
 * quotation with their look-up lists.
 */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class OrdersApi {

    /** The columns of an order as the orders tab and the details page read it. */
    private static final String[] ORDER_VIEW = {"id", "banner", "rating", "Status", "ar_title", "en_title",
            "detail", "Service", "company_name", "order_date", "replay_date", "replay"};

    static void register(final Backend b) {
        b.handlers.put("getservicebyid", r -> b.list("services", b.table("services").where("id", r.get("id"))));

        // "0" (or nothing) means "not chosen": that filter is left out.
        b.handlers.put("getprojectsfororders", r -> {
            List<List<String>> rows = new ArrayList<>();
            for (List<String> row : b.table("projects").rows) {
                if (matches(b.table("projects").value(row, "type"), r.get("type"))
                        && matches(b.table("projects").value(row, "princedom"), r.get("princedom"))) {
                    rows.add(row);
                }
            }
            return b.list("projects", rows);
        });
        b.handlers.put("getprojectdetailsfororders",
                r -> b.list("apartments", b.table("apartments").where("project_id", r.get("id"))));

        b.handlers.put("insertorder", r -> {
            if (!validOrder(r)) {
                return "wrong parameters";
            }
            Map<String, String> row = new HashMap<>();
            for (String column : new String[]{"userid", "service", "mode", "projectid", "projectname", "detailid",
                    "detailname", "address", "princedom", "projecttype", "description"}) {
                row.put(column, r.get(column));
            }
            row.put("order_date", monthDayYear(r.get("date")));
            row.put("banner", r.get("file"));
            row.put("Status", "0");
            b.table("orders").insert(row);
            return "order Complete";
        });
        // An order's photo (OrderFragment): the part myFile with do_upload=1, kept under its file name.
        b.handlers.put("/mobile_upload.php", r -> {
            if (!r.get("do_upload").equals("1") || !r.files.containsKey("myFile")) {
                return new org.json.JSONObject().put("dataArray", "false");
            }
            b.uploads.put(r.get("myFile"), r.files.get("myFile"));
            return new org.json.JSONObject().put("dataArray", new org.json.JSONObject().put("file_name", r.get("myFile")));
        });
        b.handlers.put("getservicesrequest", r -> orderView(b, b.table("orders").where("userid", r.get("user_id"))));
        b.handlers.put("/json/orders", r -> orderView(b, b.table("orders").where("id", r.get("id"))));

        // One rating per user and order; a new one replaces the old.
        b.handlers.put("insertrating", r -> {
            if (b.table("orders").where("id", r.get("itemid")).isEmpty()) {
                return "item not found";
            }
            int rating = r.getInt("rating", -1);
            if (rating < 0 || rating > 5) {
                return "wrong rating";
            }
            Backend.Table ratings = b.table("ratings");
            ratings.rows.removeAll(ratings.where("userid", r.get("userid"), "itemid", r.get("itemid")));
            Map<String, String> row = new HashMap<>();
            row.put("userid", r.get("userid"));
            row.put("itemid", r.get("itemid"));
            row.put("rating", String.valueOf(rating));
            ratings.insert(row);
            return "item has been rated";
        });

        b.handlers.put("getorder_reports",
                r -> b.list("order_reports", b.table("order_reports").where("order_id", r.get("order_id"))));
        b.handlers.put("request_rfq", r -> request(b, r, "rfq"));
        b.handlers.put("request_urgentorder", r -> request(b, r, "urgent"));
        b.handlers.put("delete_rfq", r -> {
            Backend.Table requests = b.table("rfq_requests");
            List<List<String>> rows = requests.where("id", r.get("id"));
            requests.rows.removeAll(rows);
            return rows.isEmpty() ? "no rows deleted" : "rows has been deleted";
        });
        b.handlers.put("getcategoris", r -> b.list("rfq_categories", b.table("rfq_categories").rows));
        b.handlers.put("getrfqtypes", r -> b.list("rfq_types", b.table("rfq_types").rows));
        b.handlers.put("getshippingmethods", r -> b.list("shipping_methods", b.table("shipping_methods").rows));
        b.handlers.put("getpaymentmode", r -> b.list("payment_modes", b.table("payment_modes").rows));
        b.handlers.put("getcurrencies", r -> b.list("currencies", b.table("currencies").rows));
    }

    private static boolean matches(String value, String wanted) {
        return wanted.isEmpty() || wanted.equals("0") || value.equals(wanted);
    }

    private static boolean chosen(String id) {
        return !id.isEmpty() && !id.equals("0");
    }

    /** Mode 1: a project and apartment; 2: a new project; 3: a new apartment in a project. */
    private static boolean validOrder(Backend.Request r) {
        if (r.get("userid").isEmpty() || !chosen(r.get("service"))) {
            return false;
        }
        switch (r.get("mode")) {
            case "1":
                return chosen(r.get("projectid")) && chosen(r.get("detailid"));
            case "2":
                return !r.get("projectname").trim().isEmpty() && !r.get("detailname").trim().isEmpty();
            case "3":
                return chosen(r.get("projectid")) && !r.get("detailname").trim().isEmpty();
            default:
                return false;
        }
    }

    /** The app sends yyyy/MM/dd (yyyy/M/d in Arabic) and reads MM/dd/yyyy. */
    private static String monthDayYear(String date) {
        String[] parts = date.split("/");
        if (parts.length != 3) {
            return "";
        }
        return String.format(java.util.Locale.ROOT, "%02d/%02d/%s", Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()),
                parts[0].trim());
    }

    /** Orders joined with their project, apartment, service and rating. */
    private static Object orderView(Backend b, List<List<String>> orders) throws Exception {
        Backend.Table o = b.table("orders");
        Backend.Table view = new Backend.Table();
        for (String column : ORDER_VIEW) {
            view.columns.add(column);
        }
        org.json.JSONArray array = new org.json.JSONArray();
        for (List<String> order : orders) {
            String arTitle = o.value(order, "projectname");
            String enTitle = arTitle;
            for (List<String> project : b.table("projects").where("ID", o.value(order, "projectid"))) {
                arTitle = b.table("projects").value(project, "ar_title");
                enTitle = b.table("projects").value(project, "en_title");
            }
            String detail = o.value(order, "detailname");
            for (List<String> apartment : b.table("apartments").where("id", o.value(order, "detailid"))) {
                detail = b.table("apartments").value(apartment, "ar_title");
            }
            String service = "";
            for (List<String> row : b.table("services").where("id", o.value(order, "service"))) {
                service = b.table("services").value(row, "ar_name");
            }
            String rating = "";
            for (List<String> row : b.table("ratings").where("itemid", o.value(order, "id"))) {
                rating = b.table("ratings").value(row, "rating");
            }
            List<String> row = new ArrayList<>();
            for (String value : new String[]{o.value(order, "id"), o.value(order, "banner"), rating,
                    o.value(order, "Status"), arTitle, enTitle, detail, service,
                    o.value(order, "company_name"), o.value(order, "order_date"), o.value(order, "replay_date"),
                    o.value(order, "replay")}) {
                row.add(value);
            }
            array.put(view.json(row));
        }
        return new org.json.JSONObject().put("dataArray", array);
    }

    /** A request for quotation or an urgent order; it needs a keyword and the user. */
    private static Object request(Backend b, Backend.Request r, String kind) {
        if (r.get("keyword").trim().isEmpty() || r.get("user_id").isEmpty()) {
            return "missing parameters";
        }
        Backend.Table requests = b.table("rfq_requests");
        Map<String, String> row = new HashMap<>();
        for (String column : requests.columns) {
            if (r.params.containsKey(column)) {
                row.put(column, r.get(column));
            }
        }
        row.remove("id");
        row.put("kind", kind);
        requests.insert(row);
        return "request has been sent";
    }
}
