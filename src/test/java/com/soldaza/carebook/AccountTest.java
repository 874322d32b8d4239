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
import de.fentalia.vetmed.xbook.api.datatype.User;
import de.fentalia.vetmed.xbook.api.gui.content.Content;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.login.LoginScreen;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.login.RegisterWithPrivacyPolicyForwarding;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * Login, logout, registration with the privacy policy and the account calls of the controller.
 */
class AccountTest {

    @Test
    void loginReachesStartingScreenAndLogoutReturnsToLogin() throws Exception {
        String name = TestClient.registerNewUser();
        CBController controller = showLoginScreen();

        loginOnScreen(name, TestClient.PASSWORD);
        waitFor(() -> controller.isLoggedIn() && Content.getCurrentContent() instanceof CBProjectOverview);
        assertEquals(List.of(), onEdt(TestClient::missingTexts));

        onEdt(() -> {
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
        waitFor(() -> Loc.get("LOGIN_OR_PASSWORD_INCORRECT").equals(Footer.getDisplayedMessage()));
        assertFalse(controller.isLoggedIn());
    }

    @Test
    void registerThroughPrivacyPolicy() throws Exception {
        String name = "registered" + System.nanoTime();
        CBController controller = showLoginScreen();
        onEdt(() -> {
            button(Loc.get("REGISTER")).doClick();
            return null;
        });
        waitFor(() -> Content.getCurrentContent() instanceof RegisterWithPrivacyPolicyForwarding);
        onEdt(() -> {
            List<JTextField> fields = findAll(Content.getCurrentContent(), JTextField.class);
            fields.removeIf(field -> field instanceof JPasswordField);
            fields.get(0).setText(name);
            fields.get(1).setText("Registered User");
            fields.get(3).setText(name + "@example.org");
            for (JPasswordField field : findAll(Content.getCurrentContent(), JPasswordField.class)) {
                field.setText(TestClient.PASSWORD);
            }
            button(Loc.get("REGISTER")).doClick();
            return null;
        });
        waitFor(() -> Content.getCurrentContent() instanceof CBRegisterPrivacyPolicy);
        assertEquals(List.of(), onEdt(TestClient::missingTexts));

        onEdt(() -> {
            find(JCheckBox.class, box -> Loc.get("PRIVACY_POLICY_READ_AND_ACCEPTED").equals(box.getText())).doClick();
            button(Loc.get("ACCEPT_AND_REGISTER")).doClick();
            return null;
        });
        waitFor(() -> Content.getCurrentContent() instanceof LoginScreen
                && Loc.get("REGISTRATION_SUCCESSFUL").equals(Footer.getDisplayedMessage()));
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
        controller.login(name, TestClient.PASSWORD);
        assertFalse(controller.isLoggedIn());
    }

    @Test
    void changePassword() throws Exception {
        String name = TestClient.registerNewUser();
        CBController controller = TestClient.login(name);

        assertFalse(controller.changePassword("wrong", "new secret").getResult().wasSuccessful());
        assertTrue(controller.changePassword(TestClient.PASSWORD, "new secret").getResult().wasSuccessful());
        logout(controller);
        controller.login(name, "new secret");
        assertTrue(controller.isLoggedIn());
    }

    @Test
    void saveUserProfile() throws Exception {
        String name = TestClient.registerNewUser();
        CBController controller = TestClient.login(name);

        User profile = controller.getUserProfile();
        User changed = new User(profile.getId(), profile.getUserName(), "New display name", "Other museum",
                profile.isAllowPublicSearch());
        assertTrue(controller.saveUserProfile(changed).getResult().wasSuccessful());
        TestClient.login(name);
        assertEquals("New display name", controller.getUserProfile().getDisplayName());
        assertEquals("Other museum", controller.getUserProfile().getOrganisation());
    }

    @Test
    void deleteOwnAccount() throws Exception {
        String name = TestClient.registerNewUser();
        CBController controller = TestClient.login(name);

        assertFalse(controller.deleteCurrentUser("wrong"));
        assertTrue(controller.deleteCurrentUser(TestClient.PASSWORD));
        logout(controller);
        controller.login(name, TestClient.PASSWORD);
        assertFalse(controller.isLoggedIn());
    }

    /** Logs out whoever is logged in and shows the login screen. */
    static CBController showLoginScreen() throws Exception {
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
            if (controller.isLoggedIn()) {
                controller.logout();
            }
            return null;
        });
    }

    /** Types name and password into the login screen and clicks its login button. */
    static void loginOnScreen(String name, String password) throws Exception {
        onEdt(() -> {
            List<JTextField> fields = findAll(Content.getCurrentContent(), JTextField.class);
            fields.removeIf(field -> field instanceof JPasswordField);
            fields.get(0).setText(name);
            findAll(Content.getCurrentContent(), JPasswordField.class).get(0).setText(password);
            button(Loc.get("LOGIN")).doClick();
            return null;
        });
    }
}
