/*
 * Builds the login form and hands logins and password resets to the controller taken from
 * mainFrame. Both requests run on their own named threads, "login" and "reset-password", so the
 * Swing event thread stays free. The login button is disabled while a login is running and
 * re-enabled, with the password cleared, once it ends. Registration and the privacy policy are
 * opened through mainFrame, while resetting the password asks for user name and mail address in a
 * dialog. actionOnDisplay focuses the user name field, which getContent must have created first.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.login;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.framework.swing.layout.StackLayout;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XButton;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTextField;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTitle;
import de.fentalia.vetmed.xbook.api.gui.content.AbstractContent;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;
import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;
import de.fentalia.vetmed.xbook.implementation.xbook.network.Message;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The login screen: user name, password and the login button, with links to the registration,
 * to resetting the password and to the privacy policy. The login itself runs through the
 * controller off the event thread; a failed login is reported in the footer.
 */
public class LoginScreen extends AbstractContent {

    private static final Logger logger = LogManager.getLogger(LoginScreen.class);

    /**
     * Created in getContent; login, resetPassword and actionOnDisplay read these fields, so they
     * depend on getContent having run.
     */
    private XTextField textFieldUserName;
    private JPasswordField textFieldPassword;
    private XButton loginButton;

    public LoginScreen() {
        init();
    }

    @Override
    protected JPanel getContent() {
        JPanel form = new JPanel(new StackLayout());
        form.add(ComponentHelper.wrapComponent(new XTitle(Loc.get("LOGIN")), 0, 0, 14, 0));

        textFieldUserName = new XTextField();
        // A preferred size of 300 by 32 pixels gives both inputs the same width.
        textFieldUserName.setPreferredSize(new Dimension(300, 32));
        form.add(ComponentHelper.wrapComponent(new JLabel(Loc.get("USER_NAME")), 0, 0, 4, 0));
        form.add(ComponentHelper.wrapComponent(textFieldUserName, 0, 0, 8, 0));

        textFieldPassword = new JPasswordField();
        textFieldPassword.setPreferredSize(new Dimension(300, 32));
        form.add(ComponentHelper.wrapComponent(new JLabel(Loc.get("PASSWORD")), 0, 0, 4, 0));
        form.add(ComponentHelper.wrapComponent(textFieldPassword, 0, 0, 16, 0));

        loginButton = new XButton(Loc.get("LOGIN"));
        loginButton.addActionListener(e -> login());
        // Enter in the user name moves on to the password, and Enter in the password logs in, the
        // same as clicking the button.
        textFieldUserName.addActionListener(e -> textFieldPassword.requestFocusInWindow());
        textFieldPassword.addActionListener(e -> login());
        JPanel buttonLine = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        buttonLine.add(loginButton);
        form.add(ComponentHelper.wrapComponent(buttonLine, 0, 0, 16, 0));

        form.add(createLink(Loc.get("REGISTER"), () -> mainFrame.displayRegisterScreen()));
        form.add(createLink(Loc.get("RESET_PASSWORD"), this::resetPassword));
        form.add(createLink(Loc.get("PRIVACY_POLICY"), () -> mainFrame.displayLoginPrivacyPolicyScreen()));

        // The form keeps its preferred size in the top left corner.
        JPanel column = new JPanel(new BorderLayout());
        column.add(BorderLayout.NORTH, ComponentHelper.wrapComponent(form, 20, 20, 20, 20));
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(BorderLayout.WEST, column);
        ComponentHelper.colorAllChildren(panel, Colors.CONTENT_BACKGROUND, true);
        return panel;
    }

    /**
     * Builds a button that looks like a text link: no border, fill or focus ring, the book colour
     * and a hand cursor. A left-aligned FlowLayout line keeps the button at its preferred width on
     * the left edge.
     */
    private JPanel createLink(String text, Runnable action) {
        JButton link = new JButton(text);
        link.setBorderPainted(false);
        link.setContentAreaFilled(false);
        link.setFocusPainted(false);
        link.setForeground(Colors.BOOK_COLOR);
        link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        link.setHorizontalAlignment(JButton.LEFT);
        link.setMargin(new Insets(2, 0, 2, 0));
        link.addActionListener(e -> action.run());
        JPanel line = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        line.add(link);
        return line;
    }

    /**
     * Logs in with the entered user name and password.
     */
    private void login() {
        // The user name is trimmed but the password is taken as typed; if either is empty a
        // warning is shown and nothing is sent.
        String userName = textFieldUserName.getText() == null ? "" : textFieldUserName.getText().trim();
        String password = new String(textFieldPassword.getPassword());
        if (userName.isEmpty() || password.isEmpty()) {
            Footer.displayWarning(Loc.get("PLEASE_ENTER_USER_NAME_AND_PASSWORD"));
            return;
        }
        // The controller is fetched here on the event thread and captured by the worker thread.
        AbstractController<?, ?> controller = mainFrame.getController();
        // Disabling the button keeps a second click from starting another login while this one
        // runs.
        loginButton.setEnabled(false);
        new Thread(() -> {
            try {
                controller.login(userName, password);
            } catch (RuntimeException e) {
                // Only runtime exceptions are caught here; they are logged and shown in the footer
                // as a general error.
                logger.error("Login failed", e);
                Footer.displayError(Loc.get("ERROR_MESSAGE>ERROR"));
            } finally {
                // In finally, so the button is re-enabled and the password cleared after success
                // and after a caught failure alike; invokeLater does this on the event thread.
                SwingUtilities.invokeLater(() -> {
                    loginButton.setEnabled(true);
                    textFieldPassword.setText("");
                });
            }
        }, "login").start();
    }

    /**
     * Asks for user name and mail address and lets the server send a new password.
     */
    private void resetPassword() {
        // The dialog starts with whatever is typed in the login user name field.
        XTextField userNameField = new XTextField(textFieldUserName.getText());
        XTextField mailField = new XTextField();
        JPanel panel = new JPanel(new StackLayout());
        panel.add(new JLabel(Loc.get("USER_NAME")));
        panel.add(ComponentHelper.wrapComponent(userNameField, 0, 0, 8, 0));
        panel.add(new JLabel(Loc.get("EMAIL")));
        panel.add(mailField);
        panel.setPreferredSize(new Dimension(300, 110));

        int answer = JOptionPane.showConfirmDialog(this, panel, Loc.get("RESET_PASSWORD"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        // Cancel or closing the dialog ends the reset without any message.
        if (answer != JOptionPane.OK_OPTION) {
            return;
        }
        String userName = userNameField.getText().trim();
        String mail = mailField.getText().trim();
        if (userName.isEmpty() || mail.isEmpty()) {
            Footer.displayWarning(Loc.get("PLEASE_ENTER_USER_NAME_AND_EMAIL"));
            return;
        }
        AbstractController<?, ?> controller = mainFrame.getController();
        new Thread(() -> {
            Footer.startWorking();
            try {
                Message message = controller.resetPassword(userName, mail);
                // Success needs a message, a result and wasSuccessful; a null message or null
                // result counts as a failure, just like an exception.
                if (message != null && message.getResult() != null && message.getResult().wasSuccessful()) {
                    Footer.displayConfirmation(Loc.get("PASSWORD_RESET_SUCCESSFUL"));
                } else {
                    Footer.displayError(Loc.get("PASSWORD_RESET_FAILED"));
                }
            } catch (IOException | RuntimeException e) {
                logger.error("Resetting the password failed", e);
                Footer.displayError(Loc.get("PASSWORD_RESET_FAILED"));
            } finally {
                // stopWorking in finally ends the working indicator on every outcome.
                Footer.stopWorking();
            }
        }, "reset-password").start();
    }

    @Override
    public void actionOnDisplay() {
        super.actionOnDisplay();
        // Focus goes to the user name each time the screen is displayed, after the inherited
        // display handling.
        textFieldUserName.requestFocusInWindow();
    }

    @Override
    public SidebarPanel getSideBar() {
        SidebarPanel sidebar = new SidebarPanel(Loc.get("LOGIN"));
        sidebar.addTextBlock(Loc.get("SIDEBAR_LOGIN"));
        return sidebar;
    }
}
