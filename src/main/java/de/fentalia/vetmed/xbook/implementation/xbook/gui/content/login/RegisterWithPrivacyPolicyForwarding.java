/*
 * Collects the registration form, checks it, and hands over to the privacy policy screen, whose
 * acceptance calls back privacyPolicyAccepted to create the account. The register button runs
 * forwardToPrivacyPolicy, which moves on only when validateInput finds no problem. The callback
 * validates the same fields again, reads them, and passes them to the controller's register call
 * through sendInBackground. That helper runs the call on a new thread inside the footer's working
 * state. On a successful answer the form is cleared and the login screen returns on the event
 * thread.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.login;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.framework.swing.layout.StackLayout;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTextField;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTitle;
import de.fentalia.vetmed.xbook.api.gui.content.AbstractContent;
import de.fentalia.vetmed.xbook.api.gui.content.ButtonPanel;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Images;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;
import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;
import de.fentalia.vetmed.xbook.implementation.xbook.network.Message;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.IOException;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The registration form. Registering first forwards to the book's privacy policy screen; only
 * after the user accepted it there is the account created through the controller. On success
 * the login screen is shown.
 */
public class RegisterWithPrivacyPolicyForwarding extends AbstractContent {

    private static final Logger logger = LogManager.getLogger(RegisterWithPrivacyPolicyForwarding.class);
    private static final Pattern MAIL_PATTERN = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    /**
     * The six fields are assigned in getContent and read later by validateInput,
     * privacyPolicyAccepted and clearInputFields, so those steps depend on the form having been
     * built first.
     */
    private XTextField textFieldUserName;
    private XTextField textFieldDisplayName;
    private XTextField textFieldOrganisation;
    private XTextField textFieldEmail;
    private JPasswordField textFieldPassword;
    private JPasswordField textFieldPasswordRepeat;

    public RegisterWithPrivacyPolicyForwarding() {
        init();
    }

    @Override
    protected JPanel getContent() {
        JPanel panel = new JPanel(new BorderLayout());
        JPanel inputFields = new JPanel(new StackLayout());
        inputFields.setPreferredSize(new Dimension(300, 520));
        inputFields.add(ComponentHelper.wrapComponent(new XTitle(Loc.get("REGISTER")), 0, 0, 14, 0));

        textFieldUserName = new XTextField();
        textFieldDisplayName = new XTextField();
        textFieldOrganisation = new XTextField();
        textFieldEmail = new XTextField();
        textFieldPassword = new JPasswordField();
        textFieldPasswordRepeat = new JPasswordField();

        // The asterisk marks the fields that validateInput requires; display name and organisation
        // may stay empty.
        addInputField(inputFields, Loc.get("USER_NAME") + " *", textFieldUserName);
        addInputField(inputFields, Loc.get("DISPLAY_NAME"), textFieldDisplayName);
        addInputField(inputFields, Loc.get("ORGANISATION"), textFieldOrganisation);
        addInputField(inputFields, Loc.get("EMAIL") + " *", textFieldEmail);
        addInputField(inputFields, Loc.get("PASSWORD") + " *", textFieldPassword);
        addInputField(inputFields, Loc.get("PASSWORD_REPEAT") + " *", textFieldPasswordRepeat);

        panel.add(BorderLayout.WEST, ComponentHelper.wrapComponent(inputFields, 0, 0, 0, 0));
        ComponentHelper.colorAllChildren(panel, Colors.CONTENT_BACKGROUND, true);
        return panel;
    }

    /**
     * Stacks a label above its field, with a smaller gap below the label (4) than below the field
     * (8), and gives every field the same 300 by 32 preferred size; being static, it needs no form
     * instance.
     */
    static void addInputField(JPanel panel, String label, JComponent field) {
        panel.add(ComponentHelper.wrapComponent(new JLabel(label), 0, 0, 4, 0));
        field.setPreferredSize(new Dimension(300, 32));
        panel.add(ComponentHelper.wrapComponent(field, 0, 0, 8, 0));
    }

    @Override
    public ButtonPanel getButtonBar() {
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_BACK, Loc.get("BACK"),
                e -> mainFrame.displayLoginScreen());
        buttonPanel.addImageButton(ButtonPanel.Position.NORTH_EAST, Images.BUTTONPANEL_EXECUTE, Loc.get("REGISTER"), 1.7,
                e -> forwardToPrivacyPolicy());
        return buttonPanel;
    }

    /**
     * Checks the form and, if it is complete, shows the privacy policy that has to be accepted
     * before the account is created.
     */
    private void forwardToPrivacyPolicy() {
        // On the first problem the footer shows its message and the screen stays, so the entries
        // can be corrected.
        String error = validateInput();
        if (error != null) {
            Footer.displayError(error);
            return;
        }
        // The form itself is passed on, so its fields still hold the entries when
        // privacyPolicyAccepted runs.
        mainFrame.displayRegisterPrivacyPolicyScreen(this);
    }

    /**
     * The message of the first problem in the form, or null when it can be sent.
     */
    private String validateInput() {
        // Checks run in order and return only the first failure: mandatory fields, then mail
        // format, then the repeat. Text fields are trimmed, so a user name of only spaces counts
        // as empty.
        if (textOf(textFieldUserName).isEmpty() || textOf(textFieldEmail).isEmpty() || textFieldPassword.getPassword().length == 0) {
            return Loc.get("FILL_ALL_MANDATORY_FIELDS");
        }
        if (!MAIL_PATTERN.matcher(textOf(textFieldEmail)).matches()) {
            return Loc.get("EMAIL_ADDRESS_INVALID");
        }
        // Passwords are compared untrimmed, so "abc" and "abc " count as different.
        if (!new String(textFieldPassword.getPassword()).equals(new String(textFieldPasswordRepeat.getPassword()))) {
            return Loc.get("PASSWORDS_DO_NOT_MATCH");
        }
        return null;
    }

    /**
     * Called by the privacy policy screen once the user accepted the policy: creates the account.
     */
    public void privacyPolicyAccepted() {
        // The fields are read again here, so they are checked again before anything is sent; on
        // failure no request is made.
        String error = validateInput();
        if (error != null) {
            Footer.displayError(error);
            return;
        }
        String userName = textOf(textFieldUserName);
        // An empty display name falls back to the user name: user "anna" with no display name
        // registers with display name "anna".
        String displayName = textOf(textFieldDisplayName).isEmpty() ? userName : textOf(textFieldDisplayName);
        String organisation = textOf(textFieldOrganisation);
        String email = textOf(textFieldEmail);
        String password = new String(textFieldPassword.getPassword());

        // The controller and all values are fetched on the calling thread, so the worker thread
        // reads no Swing component.
        AbstractController<?, ?> controller = mainFrame.getController();
        // The register arguments go in the order user name, display name, organisation, password,
        // email. The success action is wrapped in invokeLater because sendInBackground runs it on
        // its worker thread.
        sendInBackground(() -> controller.register(userName, displayName, organisation, password, email),
                () -> SwingUtilities.invokeLater(() -> {
                    clearInputFields();
                    mainFrame.displayLoginScreen();
                    Footer.displayConfirmation(Loc.get("REGISTRATION_SUCCESSFUL"));
                }), "REGISTRATION_FAILED");
    }

    /**
     * A call of the controller's account methods.
     */
    interface AccountCall {
        /**
         * Declares the two checked exceptions that sendInBackground catches, so a lambda around a
         * controller call needs no try block of its own.
         */
        Message send() throws IOException, NotLoggedInException;
    }

    /**
     * Sends the call on a thread of its own while the footer shows the working animation. After a
     * successful answer onSuccess runs on that thread; otherwise the footer shows the error text of
     * failureKey.
     */
    static void sendInBackground(AccountCall call, Runnable onSuccess, String failureKey) {
        // Each call gets a new thread, so two quick clicks start two independent requests.
        new Thread(() -> {
            Footer.startWorking();
            try {
                // A null message, a message without a result, or an unsuccessful result all count
                // as failure and show the failureKey text.
                if (isSuccessful(call.send())) {
                    onSuccess.run();
                } else {
                    Footer.displayError(Loc.get(failureKey));
                }
            } catch (IOException | NotLoggedInException e) {
                logger.error(e);
                Footer.displayError(Loc.get(failureKey));
            } finally {
                // stopWorking runs on every path, including after the success action and after a
                // caught exception.
                Footer.stopWorking();
            }
        }).start();
    }

    private static boolean isSuccessful(Message message) {
        // The checks run left to right, so no getter is called on null.
        return message != null && message.getResult() != null && message.getResult().wasSuccessful();
    }

    private void clearInputFields() {
        // Clears all six fields, including the optional ones and both passwords, so no entered
        // data stays in the form.
        for (JTextComponent field : new JTextComponent[] { textFieldUserName, textFieldDisplayName, textFieldOrganisation,
                textFieldEmail, textFieldPassword, textFieldPasswordRepeat }) {
            field.setText("");
        }
    }

    private static String textOf(JTextComponent field) {
        // Null text becomes an empty string and other text is trimmed, so checks and sent values
        // carry no leading or trailing spaces.
        return field.getText() == null ? "" : field.getText().trim();
    }

    @Override
    public SidebarPanel getSideBar() {
        return new SidebarPanel(Loc.get("REGISTER"), Loc.get("SIDEBAR_REGISTER"));
    }

    @Override
    public boolean forceSidebar() {
        return false;
    }
}
