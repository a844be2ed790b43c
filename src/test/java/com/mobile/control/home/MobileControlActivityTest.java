/*
 * Robolectric tests that drive the login activity through its widgets. setUp clears the user
 * database singleton, some tests store anna as a remembered user, and start then builds the
 * activity. The portal's answers are faked by calling the activity's own WebViewClient callbacks
 * with chosen URLs. Results are read from view visibility, shadow toasts, dialogs and the last
 * loaded URL, and every helper except rememberAnna needs start to have run first.
 */
package com.mobile.control.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mobile.control.home.constant.UserConstant;
import com.mobile.control.home.service.impl.UserServiceImpl;
import com.mobile.control.home.service.impl.UserServiceImplTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MobileControlActivityTest {

    /**
     * The activity shows this in the password field for a remembered user in place of the real
     * password; StringUtilTest shows it fails the password rule.
     */
    private static final String PLACEHOLDER = "$%^ &*(";
    /**
     * A finished load at this URL counts as the portal accepting the login.
     */
    private static final String HOME = "https://www.home-portal.example/home.jsp";

    private MobileControlActivity activity;

    @Before
    public void setUp() throws Exception {
        UserServiceImplTest.resetUserDB();
    }

    private void start() {
        // Creates, starts and resumes a new activity; calling it again gives a new activity over
        // the same stored users.
        activity = Robolectric.setupActivity(MobileControlActivity.class);
    }

    private void rememberAnna() {
        // Must run before start, since the activity fills in the stored user when it starts.
        new UserServiceImpl(RuntimeEnvironment.getApplication()).loginUser("anna", "abc123", UserConstant.CHECKED);
    }

    private EditText username() {
        return activity.findViewById(R.id.mobile_control_username);
    }

    private EditText password() {
        return activity.findViewById(R.id.mobile_control_password);
    }

    private CheckBox checkBox() {
        return activity.findViewById(R.id.mobile_control_save_check);
    }

    private WebView webView() {
        return activity.findViewById(R.id.webView);
    }

    private int boxImage() {
        return shadowOf(checkBox().getButtonDrawable()).getCreatedFromResId();
    }

    private boolean webShown() {
        return activity.findViewById(R.id.mobile_control_web_box).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.mobile_control_login_box).getVisibility() == View.GONE;
    }

    private boolean loginShown() {
        return activity.findViewById(R.id.mobile_control_web_box).getVisibility() == View.GONE
                && activity.findViewById(R.id.mobile_control_login_box).getVisibility() == View.VISIBLE;
    }

    private void login(String name, String pwd) {
        username().setText(name);
        password().setText(pwd);
        activity.findViewById(R.id.mobile_control_button).performClick();
    }

    private WebViewClient webViewClient() {
        // Fetch this again after anything that may install a new client, as
        // backOnProgressDialogCancelsLogin shows.
        return shadowOf(webView()).getWebViewClient();
    }

    private boolean back() {
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private void assertToast(int id) {
        assertEquals(activity.getString(id), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startShowsLoginScreen() {
        start();
        assertTrue(loginShown());
    }

    @Test
    public void startFillsInRememberedUser() {
        rememberAnna();
        start();
        assertEquals("anna", username().getText().toString());
        assertEquals(PLACEHOLDER, password().getText().toString());
        assertTrue(checkBox().isChecked());
        assertEquals(R.drawable.select_box_h, boxImage());
    }

    @Test
    public void tickingSwapsBoxImage() {
        start();
        // Each click flips the check state and the image follows it: ticked shows select_box_h,
        // unticked shows select_box_n.
        checkBox().performClick();
        assertEquals(R.drawable.select_box_h, boxImage());
        checkBox().performClick();
        assertEquals(R.drawable.select_box_n, boxImage());
    }

    @Test
    public void typingNameFillsOrClearsRememberedUser() {
        rememberAnna();
        start();
        // A name with no stored user empties the password and unticks the box; typing anna again
        // refills the placeholder and ticks it.
        username().setText("bob");
        assertEquals("", password().getText().toString());
        assertFalse(checkBox().isChecked());
        assertEquals(R.drawable.select_box_n, boxImage());

        username().setText("anna");
        assertEquals(PLACEHOLDER, password().getText().toString());
        assertTrue(checkBox().isChecked());
    }

    @Test
    public void loginChecksInputAndNetwork() {
        start();
        login("", "abc123");
        assertToast(R.string.username_len_error);
        // Builds a name of 201 'a' characters, which is rejected with the same toast as an empty
        // name.
        login(new String(new char[201]).replace('\0', 'a'), "abc123");
        assertToast(R.string.username_len_error);
        login("bob", "");
        assertToast(R.string.password_len_error);
        // The space breaks the letters-and-digits rule even though the length is fine.
        login("bob", "abc 123");
        assertToast(R.string.password_format_error);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Valid input is used here, so the missing network is the only failing condition; no URL
        // gets loaded.
        shadowOf(cm).setActiveNetworkInfo(null);
        login("bob", "abc123");
        assertToast(R.string.connection_fail);
        assertNull(shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void loginLoadsPortalLink() {
        rememberAnna();
        start();
        // No typing, so the stored password is sent instead of the placeholder in the field:
        // imuser=anna, impass=abc123.
        activity.findViewById(R.id.mobile_control_button).performClick();
        assertEquals("https://www.home-portal.example/imlogin.jsp?imuser=anna&impass=abc123",
                shadowOf(webView()).getLastLoadedUrl());
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.web_loading), shadowOf(dialog).getMessage());

        login("bob", "xyz789");
        assertEquals("https://www.home-portal.example/imlogin.jsp?imuser=bob&impass=xyz789",
                shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void portalAcceptingShowsWebAndRemembersUser() {
        start();
        // The name goes in before the box is ticked, because typing a name with no stored user
        // unticks it.
        username().setText("bob");
        checkBox().setChecked(true);
        password().setText("xyz789");
        activity.findViewById(R.id.mobile_control_button).performClick();
        // Finishing on HOME shows the web box and dismisses the progress dialog.
        webViewClient().onPageFinished(webView(), HOME);
        assertTrue(webShown());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The second activity fills in bob, so the ticked login that succeeded stored him.
        start();
        assertEquals("bob", username().getText().toString());
        assertEquals(PLACEHOLDER, password().getText().toString());
    }

    @Test
    public void portalRefusingReturnsToLogin() {
        start();
        login("bob", "xyz789");
        WebViewClient client = webViewClient();
        // Finishing on index.jsp returns to the login box; an empty URL does the same and also
        // shows login_fail.
        client.onPageFinished(webView(), "https://www.home-portal.example/index.jsp");
        assertTrue(loginShown());
        client.onPageFinished(webView(), "");
        assertToast(R.string.login_fail);
        assertTrue(loginShown());

        ShadowToast.reset();
        client.onReceivedError(webView(), WebViewClient.ERROR_CONNECT, "", HOME);
        assertToast(R.string.connection_fail);
        assertTrue(loginShown());

        login("bob", "xyz789");
        // The client fetched before the error still drives the activity after a new login.
        client.onPageStarted(webView(), shadowOf(webView()).getLastLoadedUrl(), null);
        client.onPageFinished(webView(), HOME);
        assertTrue(webShown());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backOnWebPageConfirmsBeforeLogin() {
        start();
        login("bob", "xyz789");
        webViewClient().onPageFinished(webView(), HOME);
        // True means back was consumed; the web box stays until the loading_warn dialog is
        // confirmed.
        assertTrue(back());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.loading_warn), shadowOf(dialog).getMessage());
        assertTrue(webShown());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loginShown());
    }

    @Test
    public void backOnExitPageReturnsAndOnLoginFinishes() {
        start();
        login("bob", "xyz789");
        // An imlogin page shows the web box, but back leaves it at once without asking for
        // confirmation.
        webViewClient().onPageFinished(webView(), "https://www.home-portal.example/imlogin.jsp?imuser=bob");
        assertTrue(webShown());
        assertTrue(back());
        assertTrue(loginShown());
        // The newest alert is still the login's ProgressDialog, which is a subclass of
        // AlertDialog, so back raised no confirm dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        assertFalse(activity.isFinishing());

        assertTrue(back());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnProgressDialogCancelsLogin() {
        start();
        login("bob", "xyz789");
        WebViewClient client = webViewClient();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back on the progress dialog installs a new client, so a late HOME finish from the old
        // client leaves the login box showing.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotSame(client, webViewClient());
        client.onPageFinished(webView(), HOME);
        assertTrue(loginShown());
    }

    @Test
    public void menuOffersExitDialogOnlyOnWebPage() {
        start();
        // The menu key is consumed on the login box, and the single menu item web_exit opens a
        // dialog titled loading_title.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals(1, menu.size());
        assertEquals(activity.getString(R.string.web_exit), menu.getItem(0).getTitle().toString());
        activity.onOptionsItemSelected(menu.getItem(0));
        assertEquals(activity.getString(R.string.loading_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void keyboardEnterMovesOnThenHidesAndFocusClearsPassword() {
        rememberAnna();
        start();
        username().requestFocus();
        // A full Enter press on the name field moves focus to the password field, which held
        // anna's placeholder and ends up empty.
        username().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        username().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(password().hasFocus());
        assertEquals("", password().getText().toString());

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first, so the check proves that Enter on the password field hides
        // it.
        imm.showSoftInput(password(), 0);
        password().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
