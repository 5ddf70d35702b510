/*
 * Robolectric tests that drive the account screens the way a user does. They type into fields,
 * click buttons and toolbar items, and follow each started activity with Driver. They assert on
 * field errors, toasts, Globals, the ShaPreferences store and the rows and call names that backend
 * records. english runs before each test and fixes English and the first-run flag, so validation
 * texts compare against error_messages_en unless a test goes through startApp. Tests either log in
 * through the real form or fake a session with loggedIn, then open account screens through
 * account. The backend starts with three users whose ids 1, 2 and 3 the tests rely on, and each
 * write is checked on the newest row of its table.
 */
package com.group.nerva.myhomecontracting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.group.nerva.myhomecontracting.Account.ContactUsActivity;
import com.group.nerva.myhomecontracting.Account.EditMemberProfileActivity;
import com.group.nerva.myhomecontracting.Account.EditPasswordActivity;
import com.group.nerva.myhomecontracting.Account.EditProfileActivity;
import com.group.nerva.myhomecontracting.Account.EditProfileCompanyActivity;
import com.group.nerva.myhomecontracting.Account.ForgotPassword;
import com.group.nerva.myhomecontracting.Account.LoginActivity;
import com.group.nerva.myhomecontracting.Account.MemberAccountActivity;
import com.group.nerva.myhomecontracting.Account.QuestionnaireActivity;
import com.group.nerva.myhomecontracting.Account.RegisterActivity;
import com.group.nerva.myhomecontracting.Account.RegisterNewCompanyActivity;
import com.group.nerva.myhomecontracting.Account.ResetPasswordActivity;
import com.group.nerva.myhomecontracting.Account.UserAccountActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import host.Driver;

/** Accounts: log in, register, password, profile, account screen, questionnaire, contact. */
public class AccountsTest extends AppTest {

    /**
     * Application context that the helpers reuse for resources and preference stores.
     */
    private Context app;
    /**
     * English validation messages: index 0 is the empty-field text, 2 the bad e-mail text and 3
     * the password-mismatch text, as the assertions use them.
     */
    private String[] errors;

    @Before
    public void english() {
        app = RuntimeEnvironment.getApplication();
        LangHelper.setShortLang(app, "en");
        // Marks the first run as done in the first_time store. startApp clears this store again
        // for tests that pass through SplashScreen.
        app.getSharedPreferences("first_time", Context.MODE_PRIVATE).edit().putBoolean("firstTime", false).commit();
        errors = app.getResources().getStringArray(R.array.error_messages_en);
    }

    // ---------------------------------------------------------------- 1. log in

    @Test
    public void logInFromTheToolbarSetsTheSession() {
        // With loggedout set, MainActivity's toolbar carries the Login item that the test clicks.
        Globals.loggedout = true;
        MainActivity main = Driver.start(MainActivity.class, new Intent(app, MainActivity.class));
        menu(main, "Login");
        LoginActivity login = Driver.follow(main, LoginActivity.class, 5000);

        logIn(login, "ahmed@example.com", "secret1");
        MainActivity after = Driver.follow(login, MainActivity.class, 10000);

        assertTrue(Globals.logged);
        assertFalse(Globals.loggedout);
        // The values are those of the backend's first user row, which shows that Globals is filled
        // from the reply rather than from the form.
        assertEquals(Arrays.asList("1", "أحمد علي", "ahmed@example.com", "", "0", "25.08"), Arrays.asList(
                Globals.accountId, Globals.userName, Globals.userEmail, Globals.UserPW, Globals.loginMode, Globals.userLatitude));
        SharedPreferences prefs = prefs();
        // The same fields reach the ShaPreferences store written by logInRes, which removes
        // UserPW.
        assertEquals(Arrays.asList("1", "0", "25.08"), Arrays.asList(prefs.getString("userID", ""),
                prefs.getString("UserMode", ""), prefs.getString("UserLatitude", "")));
        assertFalse(prefs.contains("UserPW"));
        // Once logged in, the main toolbar offers My Account.
        assertNotNull(find(after, "My Account"));
    }

    @Test
    public void logInChecksItsFieldsRefusesWrongCredentialsAndLinksOn() {
        LoginActivity login = start(LoginActivity.class);
        // With both fields empty, one click gives each field errors[0], because the checks do not
        // stop at the first failure.
        logIn(login, "", "");
        assertEquals(errors[0], field(login, R.id.email).getError());
        assertEquals(errors[0], field(login, R.id.password).getError());
        // The address has no dotted ending, so the e-mail check fails with errors[2].
        // backend.calls then shows that no login request went out for either attempt.
        logIn(login, "ahmed@example", "secret1");
        assertEquals(errors[2], field(login, R.id.email).getError());
        assertFalse(backend.calls.contains("login"));

        // A well-formed form with the wrong password for the seeded company row. The backend
        // refuses it, the toast appears and the submit button is enabled again.
        logIn(login, "info@gulfbuilders.example", "secret1");
        assertTrue(Driver.waitFor(() -> ShadowToast.showedToast(text(R.string.non_valid_credentials)), 5000));
        assertFalse(Globals.logged);
        assertTrue(login.findViewById(R.id.login_submit).isEnabled());

        // Each link is checked only through the next started intent; the target screens are not
        // followed.
        assertEquals(RegisterActivity.class.getName(), clickAndNext(login, R.id.login_register));
        assertEquals(RegisterNewCompanyActivity.class.getName(), clickAndNext(login, R.id.login_register_company));
        assertEquals(ForgotPassword.class.getName(), clickAndNext(login, R.id.login_forgot_password));
    }

    // ---------------------------------------------------------------- 2. register

    @Test
    public void registerAPersonChecksTheFormLogsTheNewAccountInAndRefusesItsEmailAgain() {
        RegisterActivity form = start(RegisterActivity.class);
        // An empty form marks the first name with errors[0].
        click(form, R.id.register_submit);
        assertEquals(errors[0], field(form, R.id.firstname).getError());
        // A malformed e-mail and a confirmation differing by one character give errors[2] and
        // errors[3], and no register_user call is made.
        fillPerson(form, "mona@example", "pass123", "pass124");
        click(form, R.id.register_submit);
        assertEquals(errors[2], field(form, R.id.email).getError());
        assertEquals(errors[3], field(form, R.id.confirm_password).getError());
        assertFalse(backend.calls.contains("register_user"));

        fillPerson(form, "mona@example.com", "pass123", "pass123");
        click(form, R.id.register_submit);
        Driver.follow(form, MainActivity.class, 10000);
        assertTrue(ShadowToast.showedToast(text(R.string.registered_Successfully)));
        // The new row takes id 4 after the three seeded users. The nationality and emirate spinner
        // positions 2 and 3 are stored as 2 and 3.
        assertEquals(Arrays.asList("4", "1", "Mona", "Saleh", "", "", "", "mona@example.com", "pass123",
                "0551112222", "042221111", "Al Barsha, Dubai", "2", "3", "", ""), last("users"));
        assertTrue(Globals.logged);
        // Registration also logs in: the person account gets mode 0, and its id reaches the
        // preferences.
        assertEquals(Arrays.asList("4", "0", "4"), Arrays.asList(Globals.accountId, Globals.loginMode, prefs().getString("userID", "")));
        assertFalse(prefs().contains("UserPW"));

        RegisterActivity again = start(RegisterActivity.class);
        // Registering the same e-mail again is refused with its own toast. The table stays at four
        // rows and submit is enabled again.
        fillPerson(again, "mona@example.com", "other12", "other12");
        click(again, R.id.register_submit);
        assertTrue(Driver.waitFor(() -> ShadowToast.showedToast(text(R.string.this_email_can_not_be_used)), 5000));
        assertEquals(4, backend.table("users").rows.size());
        assertTrue(again.findViewById(R.id.register_submit).isEnabled());
    }

    @Test
    public void registerACompanyLogsItInAndAUsedEmailStoresNothing() {
        RegisterNewCompanyActivity form = start(RegisterNewCompanyActivity.class);
        fillCompany(form, "office@sandstone.example");
        click(form, R.id.register_submit);
        Driver.follow(form, MainActivity.class, 10000);

        // The company row leaves the first and last name columns empty and fills the company
        // columns. Spinner positions 1 and 1 are stored as 1 and 1.
        assertEquals(Arrays.asList("4", "2", "", "", "Sandstone Contracting", "Omar Haddad", "Fit-out works",
                "office@sandstone.example", "pass123", "0561234567", "046667777", "Al Quoz, Dubai", "1", "1", "", ""), last("users"));
        // A company is logged in with mode 1, which is also saved as UserMode.
        assertEquals(Arrays.asList("4", "1", "1"), Arrays.asList(Globals.accountId, Globals.loginMode, prefs().getString("UserMode", "")));
        assertFalse(prefs().contains("UserPW"));

        RegisterNewCompanyActivity again = start(RegisterNewCompanyActivity.class);
        // The seeded company's e-mail is refused. This flow reports it with the No_Result toast
        // and stores nothing.
        fillCompany(again, "info@gulfbuilders.example");
        click(again, R.id.register_submit);
        assertTrue(Driver.waitFor(() -> ShadowToast.showedToast(text(R.string.No_Result)), 5000));
        assertEquals(4, backend.table("users").rows.size());
    }

    // ---------------------------------------------------------------- 3. forgot password

    @Test
    public void aResetCodeSetsANewPasswordThatLogsIn() {
        ForgotPassword forgot = start(ForgotPassword.class);
        // This is the third seeded user's address, which is account id 3.
        type(forgot, R.id.registered_emailid, "john@example.com");
        click(forgot, R.id.forgot_button);
        ResetPasswordActivity reset = Driver.follow(forgot, ResetPasswordActivity.class, 5000);
        assertTrue(ShadowToast.showedToast(text(R.string.code_has_been_sent_successfully)));

        // The reset code is read back from the newest password_codes row, so the test does not
        // depend on how codes are made.
        String code = backend.table("password_codes").value(last("password_codes"), "code");
        reset(reset, code, "fresh42", "fresh42");
        // A successful reset leads on to the login form, where the new password is then used.
        LoginActivity login = Driver.follow(reset, LoginActivity.class, 5000);
        assertTrue(ShadowToast.showedToast(text(R.string.password_reset_successfully)));

        logIn(login, "john@example.com", "fresh42");
        Driver.follow(login, MainActivity.class, 5000);
        assertEquals("3", Globals.accountId);
    }

    @Test
    public void forgotPasswordRefusesUnknownEmailsAndResetRefusesAWrongCode() {
        ForgotPassword forgot = start(ForgotPassword.class);
        // An empty address is reported through a toast with a custom view, read from its
        // toast_error text, not through setError.
        click(forgot, R.id.forgot_button);
        assertEquals(text(R.string.empty_email_field),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_error)).getText().toString());
        type(forgot, R.id.registered_emailid, "john@example");
        click(forgot, R.id.forgot_button);
        assertEquals(errors[2], field(forgot, R.id.registered_emailid).getError());
        // A well-formed but unknown address is refused by the backend, and no password code is
        // created.
        type(forgot, R.id.registered_emailid, "nobody@example.com");
        click(forgot, R.id.forgot_button);
        assertTrue(Driver.waitFor(() -> ShadowToast.showedToast(text(R.string.Wrong_Email)), 5000));
        assertTrue(backend.table("password_codes").rows.isEmpty());

        type(forgot, R.id.registered_emailid, "john@example.com");
        click(forgot, R.id.forgot_button);
        ResetPasswordActivity reset = Driver.follow(forgot, ResetPasswordActivity.class, 5000);
        // A mismatch is caught on the device with errors[3]. The matching retry reaches the
        // backend, which refuses the wrong code with non_valid_credentials and leaves the third
        // user's stored password unchanged.
        reset(reset, "000000", "fresh42", "fresh43");
        assertEquals(errors[3], field(reset, R.id.confirm_password).getError());
        reset(reset, "000000", "fresh42", "fresh42");
        assertTrue(Driver.waitFor(() -> ShadowToast.showedToast(text(R.string.non_valid_credentials)), 5000));
        assertEquals("secret3", backend.table("users").value(backend.table("users").rows.get(2), "password"));
    }

    // ---------------------------------------------------------------- 4. my account

    @Test
    public void theAccountTabsListTheAccountsRows() {
        // loggedIn fakes a person session (id 1, mode 0) without any request.
        loggedIn("1", "0", "أحمد علي");
        UserAccountActivity account = account();
        ViewPager pager = account.findViewById(R.id.pager);
        // The title is the user name followed by 's Account; a company gets 's Company Account
        // instead.
        assertEquals("أحمد علي's Account", account.getTitle().toString());
        assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.user_account_titles_en)), titles(pager));
        // Page 2 lists a row with a Plumbing service and its subject. The three recorded backend
        // calls show that all three lists were requested.
        pager.setCurrentItem(2);
        Driver.waitFor(() -> Driver.texts(pager).contains("Service: Plumbing"), 5000);
        assertTrue(Driver.texts(pager).contains("Subject: خدمة سريعة وممتازة"));
        assertTrue(Driver.texts(pager).contains("Date: 01/20/2026"));
        assertTrue(backend.calls.containsAll(Arrays.asList("getservicesrequest", "getcomplaints", "gequestionnaire_byid")));
        GridView list = null;
        // The grid is taken from the fragment whose view holds that row, so that page's grid is
        // used rather than the first R.id.grid in the activity.
        for (Fragment page : account.getSupportFragmentManager().getFragments()) {
            if (page.getView() != null && Driver.texts(page.getView()).contains("Service: Plumbing")) {
                list = page.getView().findViewById(R.id.grid);
            }
        }
        // Clicking the first item opens GlobalDetailActivity, whose WebView data is checked once
        // it has been loaded.
        list.performItemClick(list.getChildAt(0), 0, 0);
        GlobalDetailActivity detail = Driver.follow(account, GlobalDetailActivity.class, 5000);
        WebView page = detail.findViewById(R.id.webView);
        Driver.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null, 5000);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Speed of implementation     :Very good"));

        loggedIn("2", "1", "Gulf Builders");
        UserAccountActivity company = account();
        ViewPager companyPager = company.findViewById(R.id.pager);
        assertEquals("Gulf Builders's Company Account", company.getTitle().toString());
        assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.company_account_titles_en)), titles(companyPager));
        // The company's page 2 does not show the person's Plumbing row.
        companyPager.setCurrentItem(2);
        Driver.settle(500);
        assertFalse(Driver.texts(companyPager).contains("Service: Plumbing"));
    }

    @Test
    public void theMemberAccountOpensTheMemberProfileEditor() {
        loggedIn("1", "0", "أحمد علي");
        // The member screen is opened with the same extras and shows the same title form as the
        // user account screen.
        MemberAccountActivity member = account(MemberAccountActivity.class);
        assertEquals("أحمد علي's Account", member.getTitle().toString());

        menu(member, "editProfile");
        EditMemberProfileActivity edit = Driver.follow(member, EditMemberProfileActivity.class, 5000);
        // The editor fills its fields from the store, so the test waits until the first name is
        // non-empty.
        Driver.waitFor(() -> field(edit, R.id.firstname).getText().length() > 0, 5000);
        assertEquals(Arrays.asList("أحمد", "ahmed@example.com"), values(edit, R.id.firstname, R.id.email));
    }

    // ---------------------------------------------------------------- 5. edit profile

    @Test
    public void aPersonEditsTheProfileFilledFromTheStore() {
        loggedIn("1", "0", "أحمد علي");
        UserAccountActivity account = account();
        menu(account, "editProfile");
        EditProfileActivity edit = Driver.follow(account, EditProfileActivity.class, 5000);
        // The wait uses the emerate field as the sign that the profile has loaded before the other
        // fields are compared.
        Driver.waitFor(() -> field(edit, R.id.emerate).getText().length() > 0, 5000);
        assertEquals(Arrays.asList("علي", "043334444", "0501234567", "دبي مارينا"),
                values(edit, R.id.lastname, R.id.phone, R.id.mobile, R.id.address));
        // Nationality is restored as spinner position 1.
        assertEquals(1, ((Spinner) edit.findViewById(R.id.nationality_spinner)).getSelectedItemPosition());

        // A cleared first name stops the update with errors[0].
        type(edit, R.id.firstname, "");
        click(edit, R.id.register_submit);
        assertEquals(errors[0], field(edit, R.id.firstname).getError());
        assertFalse(backend.calls.contains("update_profile"));

        type(edit, R.id.firstname, "أحمد");
        type(edit, R.id.address, "البرشاء، دبي");
        // A new password with a different confirmation stops the update with errors[3]. Neither
        // refusal makes an update_profile call.
        type(edit, R.id.password, "secret1");
        type(edit, R.id.confirm_password, "secret2");
        click(edit, R.id.register_submit);
        assertEquals(errors[3], field(edit, R.id.confirm_password).getError());
        assertFalse(backend.calls.contains("update_profile"));

        type(edit, R.id.confirm_password, "secret1");
        click(edit, R.id.register_submit);
        Driver.follow(edit, MainActivity.class, 5000);
        assertTrue(ShadowToast.showedToast(text(R.string.edited_Successfully)));
        // The first user row after the update has the new first name, address and password.
        // Mobile, phone and the coordinates keep their values.
        assertEquals(Arrays.asList("1", "1", "أحمد", "علي", "", "", "", "ahmed@example.com", "secret1",
                "0501234567", "043334444", "البرشاء، دبي", "1", "1", "25.08", "55.14"), backend.table("users").rows.get(0));
        assertFalse(prefs().contains("UserPW"));
    }

    @Test
    public void aCompanyEditsItsProfileFilledFromTheStore() {
        loggedIn("2", "1", "Gulf Builders");
        UserAccountActivity account = account();
        menu(account, "editProfile");
        EditProfileCompanyActivity edit = Driver.follow(account, EditProfileCompanyActivity.class, 5000);
        Driver.waitFor(() -> field(edit, R.id.emerate).getText().length() > 0, 5000);
        assertEquals(Arrays.asList("Gulf Builders", "045556666", "0507654321"),
                values(edit, R.id.company_name, R.id.phone, R.id.mobile));

        // For a company too, a mismatched password pair is refused before any request.
        type(edit, R.id.password, "abc123");
        type(edit, R.id.confirm_password, "abc124");
        click(edit, R.id.register_submit);
        assertEquals(errors[3], field(edit, R.id.confirm_password).getError());
        assertFalse(backend.calls.contains("update_profile"));

        // With both password fields cleared the update goes through and the stored password stays
        // as it was, as the row below shows. Only the responsible person changes.
        type(edit, R.id.password, "");
        type(edit, R.id.confirm_password, "");
        type(edit, R.id.responsible, "ليلى حسن");
        click(edit, R.id.register_submit);
        Driver.follow(edit, MainActivity.class, 5000);
        assertTrue(ShadowToast.showedToast(text(R.string.edited_Successfully)));
        assertEquals(Arrays.asList("2", "2", "", "", "Gulf Builders", "ليلى حسن", "مقاولات عامة", "info@gulfbuilders.example",
                "secret2", "0507654321", "045556666", "Business Bay, Dubai", "1", "1", "", ""), backend.table("users").rows.get(1));
    }

    // ---------------------------------------------------------------- 6. change password

    @Test
    public void aChangedPasswordLogsIn() {
        loggedIn("3", "0", "John Smith");
        UserAccountActivity account = account();
        // The menu title is matched character for character as the app spells it.
        menu(account, "Change passworde");
        EditPasswordActivity edit = Driver.follow(account, EditPasswordActivity.class, 5000);
        type(edit, R.id.password, "newpass9");
        type(edit, R.id.confirm_password, "newpass8");
        click(edit, R.id.register_submit);
        // A mismatch again blocks change_password before any request.
        assertEquals(errors[3], field(edit, R.id.confirm_password).getError());
        assertFalse(backend.calls.contains("change_password"));

        type(edit, R.id.confirm_password, "newpass9");
        click(edit, R.id.register_submit);
        Driver.follow(edit, MainActivity.class, 5000);
        assertTrue(ShadowToast.showedToast(text(R.string.changed_Successfully)));
        assertFalse(prefs().contains("UserPW"));

        // Clearing logged makes the following login observable. The new password is accepted for
        // user 3.
        Globals.logged = false;
        LoginActivity login = start(LoginActivity.class);
        logIn(login, "john@example.com", "newpass9");
        Driver.follow(login, MainActivity.class, 5000);
        assertTrue(Globals.logged);
        assertEquals("3", Globals.accountId);
    }

    // ---------------------------------------------------------------- 7. log out

    @Test
    public void logOutFromTheAccountMenusLeavesTheAppLoggedOut() {
        loggedIn("1", "0", "أحمد علي");
        UserAccountActivity account = account();
        menu(account, "logout");
        MainActivity main = Driver.follow(account, MainActivity.class, 5000);
        // Logout clears logged and accountId and sets loggedout, and MainActivity offers Login
        // again.
        assertTrue(!Globals.logged && Globals.loggedout && Globals.accountId.isEmpty());
        assertNotNull(find(main, "Login"));

        // The member screen's logout item gives the same result.
        loggedIn("1", "0", "أحمد علي");
        MemberAccountActivity member = account(MemberAccountActivity.class);
        menu(member, "logout");
        MainActivity again = Driver.follow(member, MainActivity.class, 5000);
        assertFalse(Globals.logged);
        assertNotNull(find(again, "Login"));
    }

    // ---------------------------------------------------------------- 8. questionnaire

    @Test
    public void theHomeQuestionnaireCardSendsAnswersThatTheAccountLists() {
        // startApp runs SplashScreen with the first-run flag cleared.
        MainActivity main = startApp();
        RecyclerView sections = main.findViewById(R.id.recycler_view);
        sections.scrollToPosition(2);
        Driver.settle(300);
        // The third card's More button is taken from its view holder after the card has been
        // scrolled into place.
        TextView more = sections.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvBtnMore);
        more.performClick();
        // Without a session the button starts LoginActivity instead of the questionnaire.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The same view is clicked again after faking a session; this time it opens
        // QuestionnaireActivity.
        loggedIn("1", "0", "أحمد علي");
        more.performClick();
        QuestionnaireActivity form = Driver.follow(main, QuestionnaireActivity.class, 5000);
        Driver.waitFor(() -> field(form, R.id.email).getText().length() > 0, 5000);
        // Name and mobile are prefilled from the account once the e-mail field has loaded.
        assertEquals(Arrays.asList("أحمد علي", "0501234567"), values(form, R.id.fullname, R.id.mobile));
        ((Spinner) form.findViewById(R.id.services_spinner)).setSelection(2);
        form.findViewById(R.id.qos_good).performClick();
        form.findViewById(R.id.sc_poor).performClick();
        click(form, R.id.register_submit);
        // After startApp this form's errors come from the Arabic array, and an empty note blocks
        // sending.
        assertEquals(arabicErrors()[0], field(form, R.id.note).getError());
        assertFalse(backend.calls.contains("send_questionnaire"));

        type(form, R.id.note, "عمل نظيف");
        click(form, R.id.register_submit);
        Driver.follow(form, MainActivity.class, 5000);
        assertTrue(ShadowToast.showedToast(text(R.string.sent_Successfully)));
        List<String> q = last("questionnaires");
        // Only columns 0 to 5 and 8 to 10 of the stored row are compared. Service spinner position
        // 2 is stored under the name Plumbing.
        assertEquals(Arrays.asList("2", "1", "1", "3", "Plumbing", "عمل نظيف"), q.subList(0, 6));
        assertEquals(Arrays.asList("1", "4", "أحمد علي"), q.subList(8, 11));

        UserAccountActivity account = account();
        ViewPager pager = account.findViewById(R.id.pager);
        pager.setCurrentItem(0);
        Driver.waitFor(() -> Driver.texts(pager).contains("الموضوع: عمل نظيف"), 5000);
        // The Arabic service label appears twice on page 0: once for the new questionnaire and
        // once for an entry already in the data.
        assertEquals(2, Collections.frequency(Driver.texts(pager), "الخدمة: السباكة"));
    }

    // ---------------------------------------------------------------- 9. contact form

    @Test
    public void theContactFormIsCheckedSentAndStored() {
        MainActivity main = startApp();
        // The contact form is started directly after startApp, and it validates with the Arabic
        // texts.
        ContactUsActivity form = Driver.start(ContactUsActivity.class, new Intent(main, ContactUsActivity.class));
        click(form, R.id.send_submit);
        assertEquals(arabicErrors()[0], field(form, R.id.username).getError());
        type(form, R.id.username, "Khalid");
        // Every field except the e-mail is valid, so only the e-mail gets errors[2] and no
        // send_contact call is made.
        type(form, R.id.email, "khalid@example");
        type(form, R.id.mobile, "0509990000");
        type(form, R.id.message, "أحتاج عرض سعر لصيانة فيلا");
        ((Spinner) form.findViewById(R.id.country_spinner)).setSelection(2);
        Driver.settle(200);
        click(form, R.id.send_submit);
        assertEquals(arabicErrors()[2], field(form, R.id.email).getError());
        assertFalse(backend.calls.contains("send_contact"));

        type(form, R.id.email, "khalid@example.com");
        click(form, R.id.send_submit);
        Driver.follow(form, MainActivity.class, 5000);
        assertTrue(ShadowToast.showedToast(text(R.string.sent_Successfully)));
        // The stored row holds the fields as typed, with country spinner position 2 stored as 2.
        assertEquals(Arrays.asList("1", "Khalid", "khalid@example.com", "0509990000", "2", "أحتاج عرض سعر لصيانة فيلا"),
                last("contact_messages").subList(0, 6));
    }

    // ---------------------------------------------------------------- 10. date picker

    @Test
    public void theDatePickerFillsTheBirthDate() {
        RegisterActivity form = start(RegisterActivity.class);
        // Focusing the birth-date field opens a DatePickerDialog, which is read back as the latest
        // dialog.
        form.findViewById(R.id.birthDate).requestFocus();
        Driver.settle(300);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so month 2 is shown as 3 in the field, which is
        // written month/day/year.
        dialog.updateDate(2000, 2, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Driver.settle(200);
        assertEquals("3/5/2000", field(form, R.id.birthDate).getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    private MainActivity startApp() {
        // Clearing first_time undoes what english set, so SplashScreen starts as on a first
        // launch. The follow call allows it up to 20000 ms to reach MainActivity.
        app.getSharedPreferences("first_time", Context.MODE_PRIVATE).edit().clear().commit();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        MainActivity main = Driver.follow(splash, MainActivity.class, 20000);
        Driver.settle(500);
        return main;
    }

    private String[] arabicErrors() {
        return app.getResources().getStringArray(R.array.error_messages_ar);
    }

    /**
     * Sets logged, id, mode and name in Globals and the matching ShaPreferences keys, without any
     * login request.
     */
    private void loggedIn(String id, String mode, String name) {
        Globals.logged = true;
        Globals.accountId = id;
        Globals.loginMode = mode;
        Globals.userName = name;
        prefs().edit().putString("userID", id).putString("userName", name).putString("UserMode", mode).commit();
    }

    /** The account screen as the toolbar item starts it. */
    private UserAccountActivity account() {
        return account(UserAccountActivity.class);
    }

    /**
     * The extras are read from Globals, so loggedIn must run first; the user name goes under the
     * key accountUserName. The screen then gets 300 ms to settle.
     */
    private <T extends Activity> T account(Class<T> type) {
        Intent intent = new Intent(app, type);
        intent.putExtra("logged", "logged");
        intent.putExtra("accountId", Globals.accountId);
        intent.putExtra("accountUserName", Globals.userName);
        T account = Driver.start(type, intent);
        Driver.settle(300);
        return account;
    }

    private void fillPerson(Activity form, String email, String password, String confirm) {
        // Waiting for more than one entry in the emirate spinner ensures position 3 exists before
        // setSelection is called.
        Driver.waitFor(() -> ((Spinner) form.findViewById(R.id.emerate_spinner)).getCount() > 1, 5000);
        type(form, R.id.firstname, "Mona");
        type(form, R.id.lastname, "Saleh");
        type(form, R.id.email, email);
        type(form, R.id.mobile, "0551112222");
        type(form, R.id.phone, "042221111");
        type(form, R.id.password, password);
        type(form, R.id.confirm_password, confirm);
        type(form, R.id.address, "Al Barsha, Dubai");
        ((Spinner) form.findViewById(R.id.nationality_spinner)).setSelection(2);
        ((Spinner) form.findViewById(R.id.emerate_spinner)).setSelection(3);
        Driver.settle(200);
    }

    private void fillCompany(Activity form, String email) {
        // The same wait guards the company form's emirate selection.
        Driver.waitFor(() -> ((Spinner) form.findViewById(R.id.emerate_spinner)).getCount() > 1, 5000);
        type(form, R.id.company_name, "Sandstone Contracting");
        type(form, R.id.responsible, "Omar Haddad");
        type(form, R.id.company_activity, "Fit-out works");
        type(form, R.id.phone, "046667777");
        type(form, R.id.email, email);
        type(form, R.id.mobile, "0561234567");
        type(form, R.id.password, "pass123");
        type(form, R.id.confirm_password, "pass123");
        type(form, R.id.address, "Al Quoz, Dubai");
        ((Spinner) form.findViewById(R.id.nationality_spinner)).setSelection(1);
        ((Spinner) form.findViewById(R.id.emerate_spinner)).setSelection(1);
        Driver.settle(200);
    }

    private void reset(ResetPasswordActivity reset, String code, String password, String confirm) {
        // The address is always the third user's, so only the code and the passwords vary between
        // calls.
        type(reset, R.id.email, "john@example.com");
        type(reset, R.id.reset_code, code);
        type(reset, R.id.password, password);
        type(reset, R.id.confirm_password, confirm);
        click(reset, R.id.reset_submit);
    }

    private void logIn(LoginActivity login, String email, String password) {
        type(login, R.id.email, email);
        type(login, R.id.password, password);
        click(login, R.id.login_submit);
    }

    private <T extends Activity> T start(Class<T> type) {
        return Driver.start(type, new Intent(app, type));
    }

    /**
     * Every id passed here must belong to an EditText; any other view type fails with
     * ClassCastException.
     */
    private static android.widget.EditText field(Activity activity, int id) {
        return (android.widget.EditText) activity.findViewById(id);
    }

    private static List<String> values(Activity activity, int... ids) {
        List<String> values = new java.util.ArrayList<>();
        for (int id : ids) {
            values.add(field(activity, id).getText().toString());
        }
        return values;
    }

    private static void type(Activity activity, int id, String value) {
        field(activity, id).setText(value);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Driver.settle(100);
    }

    /**
     * No settle happens here: the started intent is read from the shadow right after the click.
     */
    private static String clickAndNext(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Clicks the toolbar menu item with the given title. */
    private static void menu(Activity activity, String title) {
        MenuItem item = find(activity, title);
        // The title doubles as the assertion message, so a missing item is reported by name.
        assertNotNull(title, item);
        ((MenuBuilder) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()).performItemAction(item, 0);
    }

    /**
     * Settles first so the toolbar menu is built, then matches titles exactly. Returns null when
     * nothing matches.
     */
    private static MenuItem find(Activity activity, String title) {
        Driver.settle(100);
        android.view.Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (String.valueOf(menu.getItem(i).getTitle()).equals(title)) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    private List<String> last(String table) {
        List<List<String>> rows = backend.table(table).rows;
        // Returns the newest row; an empty table throws IndexOutOfBoundsException.
        return rows.get(rows.size() - 1);
    }

    private SharedPreferences prefs() {
        // The same store that LoginActivity.logInRes writes to.
        return app.getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
    }

    private String text(int id) {
        return app.getString(id);
    }
}
