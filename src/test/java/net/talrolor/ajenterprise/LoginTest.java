/*
 * Drives the customer login screen under Robolectric. Each test starts home, clicks its login menu
 * entry and builds LoginActivity from the intent home started. It then types into the email and
 * password fields and clicks the login button. Outcomes are read from the latest toast, from
 * values PreferenceHandler stored and from the next activity each screen started, with waitFor
 * covering server replies that arrive later.
 */
package net.talrolor.ajenterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.Login.ForgotPasswordActivity;
import net.talrolor.ajenterprise.Login.HomePageActivity;
import net.talrolor.ajenterprise.Login.LoginActivity;
import net.talrolor.ajenterprise.Login.RegisterActivity;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;
import net.talrolor.ajenterprise.agent.SaleLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Customer login, opened from the home menu. */
public class LoginTest extends ShopTestBase {

    /**
     * Set by openLogin; each test calls openLogin before logIn or any findViewById on the screen.
     */
    private LoginActivity login;

    @Test
    public void customerLogsInAndHomeShowsTheirCart() {
        // A guest cart line is added before login, so the later cart count of 1 can only come from
        // that line joining the customer's cart.
        HomeTest.addGuestCartLine("1003", "1");
        openLogin();
        logIn(CUSTOMER_EMAIL, CUSTOMER_PASSWORD);
        // The screen finishes only after the server's reply, so the toast, preferences and next
        // activity are read once that has happened.
        waitFor(() -> login.isFinishing());
        assertEquals("Welcome Priya Raman", ShadowToast.getTextOfLatestToast());
        assertEquals(CUSTOMER_ID, PreferenceHandler.getPreferenceFromString(login, Myconstants.userId));
        assertEquals("Priya Raman", PreferenceHandler.getPreferenceFromString(login, Myconstants.userName));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());

        // The new home asks for the customer's cart, which now holds the guest line.
        startHome();
        // The badge is read only after the cartCount preference reaches "1", which happens once
        // home's cart reply has arrived.
        waitFor(() -> "1".equals(PreferenceHandler.getPreferenceFromString(home, Myconstants.cartCount)));
        assertEquals("1", HomeTest.drawnText(HomeTest.cartBadge()));
    }

    @Test
    public void loginRefusesBadInputBeforeAskingAndShowsTheServersRefusal() {
        openLogin();
        // Each pair fails one local check in turn: empty email, an email with nothing after @,
        // then an empty password. messages holds the expected toast at the same index.
        String[][] refused = {{"", "x"}, {"priya@", "x"}, {CUSTOMER_EMAIL, ""}};
        String[] messages = {"Enter Email Id", "Enter Valid Email Id", "Enter Password"};
        for (int i = 0; i < refused.length; i++) {
            logIn(refused[i][0], refused[i][1]);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            // The progress overlay stays hidden, so each of these cases is refused before any
            // request is made.
            assertEquals(View.GONE, login.findViewById(R.id.progressLayout).getVisibility());
        }

        // Well-formed input with a wrong password passes the local checks, so this refusal comes
        // from the server: the screen stays open and no user id is stored.
        logIn(CUSTOMER_EMAIL, "wrong");
        waitFor(() -> "Invalid email id or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(PreferenceHandler.getPreferenceFromString(login, Myconstants.userId));
    }

    @Test
    public void linksOpenRegisterForgotPasswordAndSalesLogin() {
        openLogin();
        // links and screens are paired by index. getNextStartedActivity removes the intent it
        // returns, so each pass sees only the activity its own click started.
        int[] links = {R.id.textview_register, R.id.textview_forgotPassword, R.id.textview_salesLogin};
        Class<?>[] screens = {RegisterActivity.class, ForgotPasswordActivity.class, SaleLoginActivity.class};
        for (int i = 0; i < links.length; i++) {
            login.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Opens the login screen from the home menu. */
    private void openLogin() {
        startHome();
        shadowOf(home).clickMenuItem(R.id.menu_login);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // setup() takes the activity through create, start and resume, so its views exist before
        // logIn looks them up.
        login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private void logIn(String email, String password) {
        ((EditText) login.findViewById(R.id.edittext_emailId)).setText(email);
        ((EditText) login.findViewById(R.id.edittext_password)).setText(password);
        login.findViewById(R.id.button_login).performClick();
    }
}
