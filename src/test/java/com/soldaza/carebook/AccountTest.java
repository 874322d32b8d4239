/*
 * Drives the running client through its Swing screens to check login, logout, registration through
 * the privacy policy, password reset and the account screen. Each test first brings the client
 * into a known state, either via showLoginScreen or TestClient.login, usually with a freshly
 * registered user. Component changes and clicks are wrapped in onEdt lambdas that return null.
 * waitFor then polls for the expected screen class or footer message before anything is asserted.
 * Text and password fields are picked by index, so the tests depend on the order in which each
 * screen adds its fields.
 */
package com.soldaza.carebook;

import static com.soldaza.carebook.TestClient.button;
import static com.soldaza.carebook.TestClient.find;
import static com.soldaza.carebook.TestClient.findAll;
import static com.soldaza.carebook.TestClient.onEdt;
import static com.soldaza.carebook.TestClient.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soldaza.carebook.controller.CBController;
import com.soldaza.carebook.gui.project.CBProjectOverview;
import com.soldaza.carebook.gui.register.CBLoginPrivacyPolicy;
import com.soldaza.carebook.gui.register.CBRegisterPrivacyPolicy;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.gui.content.Content;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.login.AccountScreen;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.login.LoginScreen;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.login.RegisterWithPrivacyPolicyForwarding;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Login, logout, registration with the privacy policy, resetting the password and the account
 * screen.
 */
class AccountTest {

    @Test
    void loginReachesStartingScreenAndLogoutReturnsToLogin() throws Exception {
        // A new user per test keeps names from colliding with accounts left by other tests.
        String name = TestClient.registerNewUser();
        CBController controller = showLoginScreen();

        loginOnScreen(name, TestClient.PASSWORD);
        waitFor(() -> controller.isLoggedIn() && Content.getCurrentContent() instanceof CBProjectOverview);
        // The starting screen must report no missing texts, so an empty list is expected.
        assertEquals(List.of(), onEdt(TestClient::missingTexts));

        onEdt(() -> {
            // Logout is a main navigation entry with no popup sub-entry, hence null as the second
            // label.
            TestClient.navigate(Loc.get("LOGOUT_NAVIGATION"), null);
            return null;
        });
        waitFor(() -> !controller.isLoggedIn() && Content.getCurrentContent() instanceof LoginScreen);
    }

    @Test
    void wrongPasswordShowsFooterError() throws Exception {
        String name = TestClient.registerNewUser();
        CBController controller = showLoginScreen();

        loginOnScreen(name, "wrong");
        // A failed login leaves the login screen in place, so the footer message is the only sign
        // to wait for.
        waitFor(() -> Loc.get("LOGIN_OR_PASSWORD_INCORRECT").equals(Footer.getDisplayedMessage()));
        assertFalse(controller.isLoggedIn());
    }

    @Test
    void registerThroughPrivacyPolicy() throws Exception {
        // The nanoTime suffix keeps the name unique without going through registerNewUser.
        String name = "registered" + System.nanoTime();
        CBController controller = showLoginScreen();
        onEdt(() -> {
            button(Loc.get("REGISTER")).doClick();
            return null;
        });
        waitFor(() -> Content.getCurrentContent() instanceof RegisterWithPrivacyPolicyForwarding);
        onEdt(() -> {
            List<JTextField> fields = findAll(Content.getCurrentContent(), JTextField.class);
            // JPasswordField extends JTextField, so the password fields must be removed before the
            // remaining fields can be indexed; index 2 is deliberately left unset.
            fields.removeIf(field -> field instanceof JPasswordField);
            fields.get(0).setText(name);
            fields.get(1).setText("Registered User");
            fields.get(3).setText(name + "@example.org");
            // Every password field gets the same value, so the password and its repetition match.
            for (JPasswordField field : findAll(Content.getCurrentContent(), JPasswordField.class)) {
                field.setText(TestClient.PASSWORD);
            }
            button(Loc.get("REGISTER")).doClick();
            return null;
        });
        waitFor(() -> Content.getCurrentContent() instanceof CBRegisterPrivacyPolicy);
        assertEquals(List.of(), onEdt(TestClient::missingTexts));

        onEdt(() -> {
            // The acceptance box is ticked before the register button is clicked on the policy
            // screen.
            find(JCheckBox.class, box -> Loc.get("PRIVACY_POLICY_READ_AND_ACCEPTED").equals(box.getText())).doClick();
            button(Loc.get("ACCEPT_AND_REGISTER")).doClick();
            return null;
        });
        waitFor(() -> Content.getCurrentContent() instanceof LoginScreen
                && Loc.get("REGISTRATION_SUCCESSFUL").equals(Footer.getDisplayedMessage()));
        // Logging in through the controller, not the screen, confirms the account exists and that
        // the display name from index 1 was stored.
        controller.login(name, TestClient.PASSWORD);
        assertTrue(controller.isLoggedIn());
        assertEquals("Registered User", controller.getDisplayName(false));
    }

    @Test
    void loginPrivacyPolicyAndBack() throws Exception {
        showLoginScreen();
        onEdt(() -> {
            button(Loc.get("PRIVACY_POLICY")).doClick();
            return null;
        });
        waitFor(() -> Content.getCurrentContent() instanceof CBLoginPrivacyPolicy);
        assertEquals(List.of(), onEdt(TestClient::missingTexts));
        onEdt(() -> {
            button(Loc.get("BACK")).doClick();
            return null;
        });
        waitFor(() -> Content.getCurrentContent() instanceof LoginScreen);
    }

    @Test
    void resetPassword() throws Exception {
        String name = TestClient.registerNewUser();
        CBController controller = TestClient.start();

        assertFalse(controller.resetPassword(name, "other@example.org").getResult().wasSuccessful());
        assertTrue(controller.resetPassword(name, name + "@example.org").getResult().wasSuccessful());
        logout(controller);
        // After the reset, the original password no longer logs in.
        controller.login(name, TestClient.PASSWORD);
        assertFalse(controller.isLoggedIn());
    }

    @Test
    void accountScreenSavesProfileChangesPasswordAndDeletesAccount() throws Exception {
        String name = TestClient.registerNewUser();
        CBController controller = TestClient.login(name);

        openAccountScreen();
        onEdt(() -> {
            List<JTextField> fields = textFields();
            fields.get(0).setText("New display name");
            fields.get(1).setText("Other museum");
            button(Loc.get("SAVE_PROFILE")).doClick();
            return null;
        });
        waitFor(() -> Loc.get("PROFILE_SAVED").equals(Footer.getDisplayedMessage()));
        typePasswords(TestClient.PASSWORD, "new secret", "new secret");
        click(Loc.get("CHANGE_PASSWORD"));
        waitFor(() -> Loc.get("PASSWORD_CHANGED").equals(Footer.getDisplayedMessage()));

        logout(controller);
        controller.login(name, "new secret");
        assertTrue(controller.isLoggedIn());
        assertEquals("New display name", controller.getUserProfile().getDisplayName());
        assertEquals("Other museum", controller.getUserProfile().getOrganisation());

        openAccountScreen();
        onEdt(() -> {
            // This is the fourth password field, after the three that typePasswords fills; it gets
            // the password currently in force, which is now new secret.
            findAll(Content.getCurrentContent(), JPasswordField.class).get(3).setText("new secret");
            return null;
        });
        // invokeLater is used instead of onEdt because the click opens a modal confirmation, which
        // would block the call until the dialog closes; waitFor then picks up the dialog's button.
        SwingUtilities.invokeLater(() -> button(Loc.get("DELETE_ACCOUNT")).doClick());
        waitFor(() -> button("Yes") != null);
        // "Yes" is the option pane's own label and not a Loc key.
        click("Yes");
        waitFor(() -> !controller.isLoggedIn() && Content.getCurrentContent() instanceof LoginScreen);
        controller.login(name, "new secret");
        assertFalse(controller.isLoggedIn());
    }

    @Test
    void accountScreenRefusesUnmatchedRepeatAndWrongOldPassword() throws Exception {
        String name = TestClient.registerNewUser();
        CBController controller = TestClient.login(name);

        openAccountScreen();
        // The repeat does not match here; the second attempt below has a wrong old password
        // instead.
        typePasswords(TestClient.PASSWORD, "new secret", "other");
        click(Loc.get("CHANGE_PASSWORD"));
        waitFor(() -> Loc.get("PASSWORDS_DO_NOT_MATCH").equals(Footer.getDisplayedMessage()));
        typePasswords("wrong", "new secret", "new secret");
        click(Loc.get("CHANGE_PASSWORD"));
        waitFor(() -> Loc.get("PASSWORD_NOT_CHANGED").equals(Footer.getDisplayedMessage()));

        logout(controller);
        // The original password still works, so neither refused attempt changed it.
        controller.login(name, TestClient.PASSWORD);
        assertTrue(controller.isLoggedIn());
    }

    /** Opens the account screen from the Tools menu. */
    private static void openAccountScreen() throws Exception {
        onEdt(() -> {
            // Account lives as a popup entry under the Tools main element.
            TestClient.navigate(Loc.get("TOOLS"), Loc.get("ACCOUNT"));
            return null;
        });
        waitFor(() -> Content.getCurrentContent() instanceof AccountScreen);
        // Every open of the account screen also checks it for missing texts.
        assertEquals(List.of(), onEdt(TestClient::missingTexts));
    }

    /** Types old, new and repeated password into the account screen. */
    private static void typePasswords(String old, String password, String repeat) throws Exception {
        // Fields 0 to 2 are old, new and repeated password, in the order the account screen adds
        // them.
        onEdt(() -> {
            List<JPasswordField> fields = findAll(Content.getCurrentContent(), JPasswordField.class);
            fields.get(0).setText(old);
            fields.get(1).setText(password);
            fields.get(2).setText(repeat);
            return null;
        });
    }

    /**
     * Clicks the button with this label on the event thread and returns after the click; any
     * effects are awaited separately.
     */
    private static void click(String label) throws Exception {
        onEdt(() -> {
            button(label).doClick();
            return null;
        });
    }

    private static List<JTextField> textFields() {
        List<JTextField> fields = findAll(Content.getCurrentContent(), JTextField.class);
        // The same filter as in the registration test: only the plain text fields are left, in
        // screen order.
        fields.removeIf(field -> field instanceof JPasswordField);
        return fields;
    }

    /** Logs out whoever is logged in and shows the login screen. */
    static CBController showLoginScreen() throws Exception {
        // The client may still be logged in from an earlier test, so it is logged out before the
        // login screen is shown explicitly.
        CBController controller = TestClient.start();
        logout(controller);
        onEdt(() -> {
            TestClient.mainFrame().displayLoginScreen();
            return null;
        });
        waitFor(() -> Content.getCurrentContent() instanceof LoginScreen);
        return controller;
    }

    private static void logout(CBController controller) throws Exception {
        onEdt(() -> {
            // The guard means logout is called only when a user is logged in, so this helper also
            // suits a client that is already logged out.
            if (controller.isLoggedIn()) {
                controller.logout();
            }
            return null;
        });
    }

    /** Types name and password into the login screen and clicks its login button. */
    static void loginOnScreen(String name, String password) throws Exception {
        onEdt(() -> {
            // The first plain text field is the user name and the first password field is the
            // password.
            List<JTextField> fields = findAll(Content.getCurrentContent(), JTextField.class);
            fields.removeIf(field -> field instanceof JPasswordField);
            fields.get(0).setText(name);
            findAll(Content.getCurrentContent(), JPasswordField.class).get(0).setText(password);
            button(Loc.get("LOGIN")).doClick();
            return null;
        });
    }
}
