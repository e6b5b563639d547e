/*
 * Runs the account screens under Robolectric against the backend that ShopTestBase sets up. Each
 * test starts the home screen, either anonymous or as the stored customer, opens a screen from the
 * menu or the login screen, fills its fields, clicks, and reads the resulting toast through
 * toastAfter, which waits for a new toast rather than a fixed delay. Some tests then check later
 * effects: stored preferences, the next started activity, the fragment shown, or a fresh login
 * with the new or old credentials. cutNetwork makes the next request fail, and waitForFailureShown
 * waits until the progress layout shows that failure.
 */
package net.talrolor.ajenterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.Fragments.EditDeliveryAddressFragment;
import net.talrolor.ajenterprise.Fragments.HomeFragment;
import net.talrolor.ajenterprise.Fragments.ProfileSettingsFragment;
import net.talrolor.ajenterprise.Login.ForgotPasswordActivity;
import net.talrolor.ajenterprise.Login.HomePageActivity;
import net.talrolor.ajenterprise.Login.LoginActivity;
import net.talrolor.ajenterprise.Login.RegisterActivity;
import net.talrolor.ajenterprise.PojoClass.PojoForStateList;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Register, forgot password, change password, account info, profile settings and delivery addresses. */
public class AccountTest extends ShopTestBase {

    // ------------------------------------------------------------ register

    @Test
    public void registerFromLoginScreenStoresUserAndOpensHome() {
        // Registration is reached the way a user reaches it: home, then login, then the register
        // link.
        startHome();
        RegisterActivity reg = openRegister();
        Spinner country = reg.findViewById(R.id.spinner_country);
        Spinner state = reg.findViewById(R.id.spinner_sate);
        // Three entries: position 0 counts as "no country", since choosing it later gives "Please
        // select your country".
        assertEquals(3, country.getAdapter().getCount());
        // Choosing a country reloads the state spinner with only that country's states; the state
        // spinner has no empty first entry.
        choose(country, 2);
        assertEquals("Western Province", stateName(state.getAdapter(), 0));
        assertEquals(1, state.getAdapter().getCount());
        // Switching to another country replaces the state list; it goes from 1 to 3 entries.
        choose(country, 1);
        assertEquals(3, state.getAdapter().getCount());
        assertEquals("Kerala", stateName(state.getAdapter(), 1));
        choose(state, 1);
        // fill sets only these five values; the address lines and city are fixed inside the
        // helper.
        fill(reg, "Lena Thomas", "lena@example.com", "lena123", "9000000001", "682001");

        assertEquals("Registered successfully", toastAfter(() -> reg.findViewById(R.id.button_register).performClick()));
        // The new user id comes from the register reply and is kept in preferences, together with
        // the user name.
        assertEquals("103", PreferenceHandler.getPreferenceFromString(reg, Myconstants.userId));
        assertEquals("Lena Thomas", PreferenceHandler.getPreferenceFromString(reg, Myconstants.userName));
        Intent next = shadowOf(reg).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        // The home intent carries the extra "promoCode" with the value "promoCode".
        assertEquals("promoCode", next.getStringExtra("promoCode"));
        // Registering finishes the screen, so Back does not return to the form.
        assertTrue(reg.isFinishing());
        // the stand-in keeps the new customer: the login screen accepts the new credentials
        assertEquals("Welcome Lena Thomas", login("lena@example.com", "lena123"));
    }

    /**
     * Checks the order of the client-side checks: each row leaves one more field empty than the
     * next, so each toast shows the first check that fails.
     */
    @Test
    public void registerRefusesMissingFieldsInOrderAndAKnownEmail() {
        startHome();
        RegisterActivity reg = openRegister();
        View button = reg.findViewById(R.id.button_register);
        choose(reg.findViewById(R.id.spinner_country), 0);
        // Each row holds name, email, password, phone, pincode, then the expected toast.
        String[][] steps = {
                {"", "", "", "", "", "Please enter your name"},
                {"Lena", "", "", "", "", "Please enter your email id"},
                {"Lena", "lena@", "", "", "", "Please enter the valid email id"},
                {"Lena", "lena@example.com", "", "", "", "Please enter your password"},
                {"Lena", "lena@example.com", "pw", "", "", "Please enter your phone number"},
                {"Lena", "lena@example.com", "pw", "900", "", "Please select your country"},
        };
        for (String[] s : steps) {
            fill(reg, s[0], s[1], s[2], s[3], s[4]);
            assertEquals(s[5], toastAfter(button::performClick));
        }
        // The pincode check comes after the country check; the last row left the pincode empty, so
        // this click reaches it.
        choose(reg.findViewById(R.id.spinner_country), 2);
        choose(reg.findViewById(R.id.spinner_sate), 0);
        assertEquals("Please enter your pincode", toastAfter(button::performClick));

        // CUSTOMER_EMAIL is already stored, so the client checks pass and the server refuses it.
        fill(reg, "Lena", CUSTOMER_EMAIL, "pw", "900", "10100");
        assertEquals("The email id priya@example.com is already registered", toastAfter(button::performClick));
        // A refused registration keeps the form open and stores no user id.
        assertFalse(reg.isFinishing());
        assertNull(PreferenceHandler.getPreferenceFromString(reg, Myconstants.userId));
    }

    /**
     * Up and Back are both checked, and both must start home with login="register".
     */
    @Test
    public void registerUpAndBackReturnHome() {
        startHome();
        RegisterActivity up = openRegister();
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertReturnedHome(up);

        // Built directly rather than through openRegister, since Back is pressed without any
        // loading to wait for.
        RegisterActivity back = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        back.onBackPressed();
        assertReturnedHome(back);
    }

    /**
     * Covers two failures: the register request fails, and the country list fails to load.
     */
    @Test
    public void registerTellsOfAFailedRequestAndWithoutCountriesAsksForOne() {
        startHome();
        RegisterActivity reg = openRegister();
        choose(reg.findViewById(R.id.spinner_country), 1);
        choose(reg.findViewById(R.id.spinner_sate), 0);
        fill(reg, "Lena Thomas", "lena@example.com", "lena123", "9000000001", "682001");
        // The network is cut only after the country list has loaded, so only the register request
        // fails.
        cutNetwork();
        reg.findViewById(R.id.button_register).performClick();
        waitForFailureShown(reg.findViewById(R.id.progressLayout));
        // A failed request leaves the form open for another try.
        assertFalse(reg.isFinishing());

        // The network is still cut, so this screen's country list request fails and its country
        // spinner stays without choices.
        RegisterActivity offline = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        waitForFailureShown(offline.findViewById(R.id.progressLayout));
        fill(offline, "Lena Thomas", "lena@example.com", "lena123", "9000000001", "682001");
        // With no countries loaded, validation stops at the country check even though every text
        // field is filled.
        assertEquals("Please select your country", toastAfter(() -> offline.findViewById(R.id.button_register).performClick()));
    }

    // ------------------------------------------------------------ forgot password

    @Test
    public void forgotPasswordForAKnownEmailSucceedsAndCloses() {
        ForgotPasswordActivity forgot = openForgot();
        ((EditText) forgot.findViewById(R.id.edittext_emailId)).setText("arun@example.com");
        assertEquals("Password reset instructions have been sent to arun@example.com",
                toastAfter(() -> forgot.findViewById(R.id.button_submit).performClick()));
        // A successful request closes the screen.
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void forgotPasswordRefusesEmptyMalformedAndUnknownEmails() {
        ForgotPasswordActivity forgot = openForgot();
        EditText email = forgot.findViewById(R.id.edittext_emailId);
        View submit = forgot.findViewById(R.id.button_submit);
        // The field is empty at first, so the empty check comes first.
        assertEquals("Please enter your email id", toastAfter(submit::performClick));
        // "nobody@example" has no dot after the @, and that is enough for the format check to
        // refuse it.
        email.setText("nobody@example");
        assertEquals("Please enter the valid email id", toastAfter(submit::performClick));
        email.setText("nobody@example.com");
        // A well-formed but unknown email gets past the client checks and is refused by the
        // server.
        assertEquals("The email id nobody@example.com is not registered", toastAfter(submit::performClick));
        // A refused email keeps the screen open.
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void forgotPasswordTellsOfAFailedRequest() {
        ForgotPasswordActivity forgot = openForgot();
        ((EditText) forgot.findViewById(R.id.edittext_emailId)).setText("arun@example.com");
        cutNetwork();
        forgot.findViewById(R.id.button_submit).performClick();
        waitForFailureShown(forgot.findViewById(R.id.progressLayout));
        // A failed request keeps the screen open.
        assertFalse(forgot.isFinishing());
    }

    // ------------------------------------------------------------ change password

    @Test
    public void changePasswordChangesItAndReturnsHome() {
        // Changing a password needs a logged-in customer, so this test starts as one.
        startHomeAsCustomer();
        openMenu(R.id.menu_change_password);
        assertEquals("Change Password", home.getSupportActionBar().getTitle().toString());
        // Old password, new password, then confirm; they match, so the change goes through.
        assertEquals("Password changed", changePassword(CUSTOMER_PASSWORD, "newpass1", "newpass1"));
        // After success the app returns to HomeFragment.
        waitFor(() -> current() instanceof HomeFragment);

        // Logging in again shows the server now holds the new password: the old one is refused and
        // the new one accepted.
        assertEquals("Invalid email id or password", login(CUSTOMER_EMAIL, CUSTOMER_PASSWORD));
        assertEquals("Welcome Priya Raman", login(CUSTOMER_EMAIL, "newpass1"));
    }

    @Test
    public void changePasswordRefusesMissingWrongAndMismatchedPasswords() {
        startHomeAsCustomer();
        openMenu(R.id.menu_change_password);
        // Empty old password is checked first, even though the new and confirm fields are valid.
        assertEquals("Please enter your old password", changePassword("", "newpass1", "newpass1"));
        // An empty confirm is reported before the old password is checked against the server,
        // since "wrong" passes here without comment.
        assertEquals("Please enter your confirm password", changePassword("wrong", "newpass1", ""));
        // With a wrong old password and matching new passwords, the server's refusal is shown.
        assertEquals("The current password is wrong", changePassword("wrong", "newpass1", "newpass1"));
        // A correct old password with mismatched new values gives the mismatch message.
        assertEquals("Password mismatch", changePassword(CUSTOMER_PASSWORD, "newpass1", "newpass2"));
        // No refusal leaves the form, and the stored password stays unchanged.
        assertFalse(current() instanceof HomeFragment);
        assertEquals("Welcome Priya Raman", login(CUSTOMER_EMAIL, CUSTOMER_PASSWORD));
    }

    @Test
    public void changePasswordTellsOfAFailedRequest() {
        startHomeAsCustomer();
        openMenu(R.id.menu_change_password);
        cutNetwork();
        // The toast is ignored here; the failure is checked through the progress layout.
        changePassword(CUSTOMER_PASSWORD, "newpass1", "newpass1");
        waitForFailureShown(view(R.id.progressLayout));
    }

    /**
     * Checks that leaving the form before its reply is handled does not let that reply move the
     * screen again.
     */
    @Test
    public void changePasswordLeftBeforeItsReplyDropsTheReply() throws InterruptedException {
        startHomeAsCustomer();
        openMenu(R.id.menu_change_password);
        ((EditText) view(R.id.edittext_oldPassword)).setText(CUSTOMER_PASSWORD);
        ((EditText) view(R.id.edittext_newPassword)).setText("newpass1");
        ((EditText) view(R.id.ediitext_confirmPassword)).setText("newpass1");
        // Only one submit is sent; the loop below waits for its effect on the stored record.
        view(R.id.button_submit).performClick();
        // the stand-in answers while the main looper is held, then Back leaves the form
        long end = System.currentTimeMillis() + 15000;
        // Polls the stored customer record until its Password reads "newpass1", showing that the
        // server has handled the request.
        while (!"newpass1".equals(stored("customers", "EmailId", CUSTOMER_EMAIL).get("Password").getAsString())
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // A short extra wait lets the reply reach the client before Back is pressed.
        Thread.sleep(300);
        // Back leaves the form while the reply is still waiting to be handled.
        home.onBackPressed();
        waitFor(() -> current() instanceof HomeFragment);
        // An empty back stack shows the late reply pushed no fragment and left the home screen in
        // place.
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
    }

    // ------------------------------------------------------------ account info, profile, addresses

    @Test
    public void accountInfoCheckboxOpensAndClosesThePasswordPanel() {
        startHome();
        openMenu(R.id.menu_account_info);
        // The menu entry's title is "Edit Account Info".
        assertEquals("Edit Account Info", home.getSupportActionBar().getTitle().toString());
        CheckBox check = view(R.id.check_changepass);
        View panel = view(R.id.linear_changepass);
        // The panel starts hidden, and each click on the checkbox flips whether it is shown.
        assertFalse(shown(panel));
        check.performClick();
        assertTrue(shown(panel));
        check.performClick();
        assertFalse(shown(panel));
    }

    @Test
    public void profileSettingsAndDeliveryAddressesOpenFromTheMenu() {
        startHome();
        // openMenu returns the fragment it opened, so each menu entry is checked by its type.
        assertTrue(openMenu(R.id.menu_profile_settings) instanceof ProfileSettingsFragment);
        assertEquals(0, ((ViewGroup) current().getView()).getChildCount()); // its layout: one empty frame
        assertTrue(openMenu(R.id.menu_delivery_addresses) instanceof EditDeliveryAddressFragment);
        // The addresses screen is checked only for its list and progress wheel being present; no
        // address content is checked.
        assertNotNull(view(R.id.recyclerview_addressList));
        assertNotNull(view(R.id.progressWheel));
    }

    // ------------------------------------------------------------ helpers

    /** Runs the action and returns the text of the toast it leads to. */
    private static String toastAfter(Runnable action) {
        // Counting toasts, not comparing texts, keeps an earlier toast with the same text from
        // passing as this action's toast.
        int before = ShadowToast.shownToastCount();
        action.run();
        // Blocks until at least one new toast appears; if the action shows none, this wait never
        // succeeds.
        waitFor(() -> ShadowToast.shownToastCount() > before);
        // If the action shows more than one toast, only the last one is returned.
        return ShadowToast.getTextOfLatestToast();
    }

    private LoginActivity openLogin() {
        // Needs home to be started first, so callers run startHome or startHomeAsCustomer before
        // this.
        shadowOf(home).clickMenuItem(R.id.menu_login);
        // Returns the LoginActivity started from home.
        return next(home, LoginActivity.class);
    }

    /**
     * Register opens from the login screen's link, so every register test goes through login.
     */
    private RegisterActivity openRegister() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.textview_register).performClick();
        RegisterActivity reg = next(login, RegisterActivity.class);
        // Waits until the country spinner has an adapter, so callers can choose a country right
        // away.
        waitFor(() -> ((Spinner) reg.findViewById(R.id.spinner_country)).getAdapter() != null);
        return reg;
    }

    /**
     * Unlike openRegister, this starts home itself, so forgot-password tests need no setup of
     * their own.
     */
    private ForgotPasswordActivity openForgot() {
        startHome();
        LoginActivity login = openLogin();
        login.findViewById(R.id.textview_forgotPassword).performClick();
        return next(login, ForgotPasswordActivity.class);
    }

    /** Logs in on a fresh login screen opened from the home menu; returns the message shown. */
    private String login(String email, String password) {
        // Opens a fresh login screen each time, so one test can log in more than once.
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.edittext_emailId)).setText(email);
        ((EditText) login.findViewById(R.id.edittext_password)).setText(password);
        return toastAfter(() -> login.findViewById(R.id.button_login).performClick());
    }

    /**
     * Fills all three fields every time, so each call is checked without leftovers from the one
     * before.
     */
    private String changePassword(String old, String newPass, String confirm) {
        ((EditText) view(R.id.edittext_oldPassword)).setText(old);
        ((EditText) view(R.id.edittext_newPassword)).setText(newPass);
        ((EditText) view(R.id.ediitext_confirmPassword)).setText(confirm);
        return toastAfter(() -> view(R.id.button_submit).performClick());
    }

    private static String stateName(SpinnerAdapter adapter, int i) {
        // The state spinner's adapter holds PojoForStateList items, so this cast fails if the
        // adapter changes its item type.
        return ((PojoForStateList) adapter.getItem(i)).getStateName();
    }

    /**
     * Only name, email, password, phone and pincode vary; the address lines and city are always
     * filled, so their checks are never reached in these tests.
     */
    private static void fill(Activity a, String name, String email, String password, String phone, String pincode) {
        ((EditText) a.findViewById(R.id.edittext_name)).setText(name);
        ((EditText) a.findViewById(R.id.edittext_emailId)).setText(email);
        ((EditText) a.findViewById(R.id.edittext_password)).setText(password);
        ((EditText) a.findViewById(R.id.editext_phoneNumber)).setText(phone);
        ((EditText) a.findViewById(R.id.editext_address1)).setText("3 Beach Road");
        ((EditText) a.findViewById(R.id.edittext_address2)).setText("Fort");
        ((EditText) a.findViewById(R.id.editext_city)).setText("Kochi");
        ((EditText) a.findViewById(R.id.edittext_pincode)).setText(pincode);
    }

    /**
     * Both Up and Back start HomePageActivity with the extra login="register" and finish the
     * register screen.
     */
    private static void assertReturnedHome(RegisterActivity reg) {
        Intent next = shadowOf(reg).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("register", next.getStringExtra("login"));
        assertTrue(reg.isFinishing());
    }
}
