/*
 * Stand-in backend (see Backend): the account functions. Log in, register a person or a company,
 * the password-reset code and the new password, the profile (read and update), the password
 * change, the questionnaire (send, list) and the contact form. Tables: users, password_codes,
 * questionnaires, contact_messages.
 *
 * users: one table for both kinds of account, type "1" person, "2" company (the "type" the
 * register and update forms send). Phone and mobile are kept as the forms send them.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

class AccountsApi {

    static final String PERSON = "1";
    static final String COMPANY = "2";

    private static final Random random = new Random();

    static void register(final Backend b) {
        b.handlers.put("login", r -> login(b, r));
        b.handlers.put("register_user", r -> registerUser(b, r));
        b.handlers.put("getuserbyid", r -> b.list("users", b.table("users").where("id", r.get("id"))));
        b.handlers.put("update_profile", r -> updateProfile(b, r));
        b.handlers.put("change_password", r -> {
            List<String> user = user(b, r.get("userid"));
            if (user == null || r.get("password").isEmpty()) {
                return "0";
            }
            set(b, user, "password", r.get("password"));
            return "Password has been changed Successfully";
        });
        b.handlers.put("request_password_code", r -> {
            if (b.table("users").where("email", r.get("email").trim()).isEmpty()) {
                return "this email is not registered";
            }
            Map<String, String> row = new HashMap<>();
            row.put("email", r.get("email").trim());
            row.put("code", String.valueOf(100000 + random.nextInt(900000)));
            row.put("used", "0");
            b.table("password_codes").insert(row);
            return "code has been sent";
        });
        b.handlers.put("reset_password", r -> resetPassword(b, r));
        b.handlers.put("send_questionnaire", r -> sendQuestionnaire(b, r));
        b.handlers.put("gequestionnaire_byid", r -> {
            Backend.Table questionnaires = b.table("questionnaires");
            if (!r.get("user_id").isEmpty()) {
                List<List<String>> rows = questionnaires.where("user_id", r.get("user_id"));
                Collections.reverse(rows);
                return b.list("questionnaires", rows);
            }
            return b.list("questionnaires", questionnaires.where("id", r.get("id")));
        });
        b.handlers.put("send_contact", r -> {
            if (r.get("name").isEmpty() || r.get("e_mail").isEmpty() || r.get("message").isEmpty()) {
                return "0";
            }
            Map<String, String> row = new HashMap<>();
            row.put("name", r.get("name"));
            row.put("email", r.get("e_mail"));
            row.put("phone", r.get("phone"));
            row.put("country", r.get("country"));
            row.put("message", r.get("message"));
            row.put("add_date", now());
            b.table("contact_messages").insert(row);
            return "Email has been sent";
        });
    }

    /** The account of an e-mail and password: its id, name, e-mail, mode and place, or 0. */
    static Object login(Backend b, Backend.Request r) throws Exception {
        Backend.Table users = b.table("users");
        List<List<String>> found = users.where("email", r.get("email").trim(), "password", r.get("password"));
        if (r.get("password").isEmpty() || found.isEmpty()) {
            return "0";
        }
        List<String> user = found.get(0);
        boolean company = users.value(user, "type").equals(COMPANY);
        JSONObject o = new JSONObject();
        o.put("id", users.value(user, "id"));
        o.put("name", name(users, user));
        o.put("email", users.value(user, "email"));
        o.put("mode", company ? "1" : "0");
        o.put("latitude", users.value(user, "latitude"));
        o.put("longitude", users.value(user, "longitude"));
        return new JSONObject().put("dataArray", new JSONArray().put(o));
    }

    /** A new account: its id; "this email can't be used" for a used e-mail; "0" if refused. */
    static Object registerUser(Backend b, Backend.Request r) {
        String type = r.get("type");
        String email = r.get("e_mail").trim();
        if (!(type.equals(PERSON) || type.equals(COMPANY)) || email.isEmpty() || r.get("password").isEmpty()) {
            return "0";
        }
        if (!b.table("users").where("email", email).isEmpty()) {
            return "this email can't be used";
        }
        Map<String, String> row = profile(r);
        row.put("type", type);
        row.put("password", r.get("password"));
        return b.table("users").insert(row);
    }

    static Object updateProfile(Backend b, Backend.Request r) {
        Backend.Table users = b.table("users");
        List<String> user = user(b, r.get("clientid"));
        String email = r.get("e_mail").trim();
        if (user == null || email.isEmpty() || !users.value(user, "type").equals(r.get("type"))) {
            return "0";
        }
        for (List<String> other : users.where("email", email)) {
            if (other != user) {
                return "this email can't be used";
            }
        }
        for (Map.Entry<String, String> e : profile(r).entrySet()) {
            set(b, user, e.getKey(), e.getValue());
        }
        // The company form sends no password.
        if (!r.get("password").isEmpty()) {
            set(b, user, "password", r.get("password"));
        }
        return "user profile has been updated Successfully";
    }

    /** The profile columns from a register or update form of either kind. */
    static Map<String, String> profile(Backend.Request r) {
        Map<String, String> row = new HashMap<>();
        if (r.get("type").equals(PERSON)) {
            row.put("first_name", r.get("first_name"));
            row.put("last_name", r.get("last_name"));
        } else {
            row.put("company_name", r.get("companyname"));
            row.put("responsible", r.get("responsible"));
            row.put("activity", r.get("activity"));
        }
        row.put("phone", r.get("phone"));
        row.put("mobile", r.get("mobile"));
        row.put("email", r.get("e_mail").trim());
        row.put("address", r.get("address"));
        row.put("country_id", r.get("country"));
        row.put("princedom", r.get("princedom"));
        return row;
    }

    /** A new password for the e-mail whose latest unused code is the one given. */
    static Object resetPassword(Backend b, Backend.Request r) {
        Backend.Table codes = b.table("password_codes");
        String email = r.get("email").trim();
        List<List<String>> sent = codes.where("email", email, "used", "0");
        List<List<String>> users = b.table("users").where("email", email);
        if (sent.isEmpty() || users.isEmpty() || r.get("password").isEmpty()) {
            return "wrong code";
        }
        List<String> latest = sent.get(sent.size() - 1);
        if (!codes.value(latest, "code").equals(r.get("code").trim())) {
            return "wrong code";
        }
        latest.set(codes.columns.indexOf("used"), "1");
        set(b, users.get(0), "password", r.get("password"));
        return "password has been reset";
    }

    /**
     * Stores the answers with what the lists show of them: the service's names (English under
     * "4", Arabic under "13"), the remarks as the subject ("5" English, "6" Arabic) and the date
     * ("7", MM/dd/yyyy hh:mm:ss a), and who answered as the form showed it (name, e-mail, mobile).
     */
    static Object sendQuestionnaire(Backend b, Backend.Request r) {
        List<String> user = user(b, r.get("userid"));
        if (user == null) {
            return "0";
        }
        Backend.Table users = b.table("users");
        Backend.Table services = b.table("services");
        List<List<String>> service = services.where("id", r.get("service_id"));
        Map<String, String> row = new HashMap<>();
        row.put("user_id", r.get("userid"));
        row.put("service_id", r.get("service_id"));
        row.put("quality_of_service", r.get("quality"));
        row.put("service_en", service.isEmpty() ? "" : services.value(service.get(0), "en_name"));
        row.put("remarks", r.get("remarks"));
        row.put("subject", r.get("remarks"));
        row.put("add_date", now());
        row.put("service_quickness", r.get("quickness"));
        row.put("staff_cooperation", r.get("cooperation"));
        row.put("user_name", name(users, user));
        row.put("user_email", users.value(user, "email"));
        row.put("user_mobile", users.value(user, "mobile"));
        row.put("service_ar", service.isEmpty() ? "" : services.value(service.get(0), "ar_name"));
        b.table("questionnaires").insert(row);
        return "questionnaire inserted Successfully";
    }

    /** A person's first and last name, a company's name. */
    static String name(Backend.Table users, List<String> user) {
        if (users.value(user, "type").equals(COMPANY)) {
            return users.value(user, "company_name");
        }
        return (users.value(user, "first_name") + " " + users.value(user, "last_name")).trim();
    }

    static List<String> user(Backend b, String id) {
        List<List<String>> found = b.table("users").where("id", id);
        return found.isEmpty() ? null : found.get(0);
    }

    static void set(Backend b, List<String> row, String column, String value) {
        row.set(b.table("users").columns.indexOf(column), value);
    }

    static String now() {
        return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(new Date());
    }
}
