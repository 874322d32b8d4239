/*
 * Builds a login form with a user name field, a password field and a login button. Pressing the
 * button sends both values to CBExcaBookLoginService. On success it stores the returned user id on
 * the CBMainFrame and opens the project listing for the finding entry given at construction. On
 * failure it shows a footer message, logs the exception and leaves the form in place so the user
 * can try again. The button bar can go back to the previous content or clear both fields.
 */
package com.soldaza.carebook.gui.search;

import com.soldaza.carebook.database.services.CBExcaBookLoginService;
import com.soldaza.carebook.gui.CBMainFrame;
import com.soldaza.carebook.gui.entry.CBFindingEntry;
import com.soldaza.xbook_spring.exceptions.BannedUserException;
import com.soldaza.xbook_spring.exceptions.WrongCredentialsException;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.framework.swing.layout.StackLayout;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XButton;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTextField;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTitle;
import de.fentalia.vetmed.xbook.api.gui.content.AbstractContent;
import de.fentalia.vetmed.xbook.api.gui.content.ButtonPanel;
import de.fentalia.vetmed.xbook.api.gui.content.Content;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Images;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CBExcaBookLogin extends AbstractContent {

    private static final Logger logger = LogManager.getLogger(CBExcaBookLogin.class);

    /**
     * This entry is only held here and is passed on to the project listing after a successful
     * login; this class never reads or changes it.
     */
    private final CBFindingEntry findingEntry;
    private final CBExcaBookLoginService excaBookLoginService;

    /**
     * These three fields are created in addInputFields, and login and clearInputFields read them,
     * so those methods need the form to have been built first.
     */
    private XTextField textFieldUserName;
    private JPasswordField textFieldPassword;
    private XButton loginButton;

    public CBExcaBookLogin(CBFindingEntry findingEntry) {
        init();
        this.findingEntry = findingEntry;
        excaBookLoginService = new CBExcaBookLoginService();
    }

    @Override
    protected JPanel getContent() {
        JPanel panel = new JPanel(new BorderLayout());
        JPanel wrapperInputFields = new JPanel(new StackLayout());
        JPanel panelInputFields = new JPanel(new StackLayout());
        // The fixed 300 by 500 preferred size keeps the form a narrow column, matching the
        // 300-pixel-wide fields inside it.
        panelInputFields.setPreferredSize(new Dimension(300, 500));
        addInputFields(panelInputFields);
        wrapperInputFields.add(ComponentHelper.wrapComponent(panelInputFields, 0, 0, 0, 0));
        panel.add(BorderLayout.CENTER, wrapperInputFields);
        // Colouring runs after every child is added, so the panels created in addInputFields also
        // get the content background.
        ComponentHelper.colorAllChildren(panel, Colors.CONTENT_BACKGROUND);
        return panel;
    }

    private void addInputFields(JPanel panel) {
        XTitle title = new XTitle("ExcaBook Login");
        panel.add(ComponentHelper.wrapComponent(title, 0, 0, 14, 0));

        JPanel inputFields = new JPanel(new StackLayout());
        inputFields.add(ComponentHelper.wrapComponent(new JLabel(Loc.get("USER_NAME")), 0, 0, 4, 0));
        textFieldUserName = new XTextField();
        textFieldUserName.setPreferredSize(new Dimension(300, 32));
        inputFields.add(BorderLayout.WEST, ComponentHelper.wrapComponent(textFieldUserName, 0, 0, 8, 0));
        inputFields.add(ComponentHelper.wrapComponent(new JLabel(Loc.get("PASSWORD")), 0, 0, 4, 0));
        textFieldPassword = new JPasswordField();
        textFieldPassword.setPreferredSize(new Dimension(300, 32));
        inputFields.add(BorderLayout.WEST, ComponentHelper.wrapComponent(textFieldPassword, 0, 0, 16, 0));

        loginButton = new XButton(Loc.get("LOGIN"));
        // The listener only delegates to login(), which calls the service synchronously on the
        // Swing event thread, so the form does not respond until the service returns.
        loginButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                login();
            }
        });
        inputFields.add(BorderLayout.WEST, loginButton);

        panel.add(BorderLayout.WEST, inputFields);
        inputFields.setBackground(Colors.CONTENT_BACKGROUND);
        // The content field is inherited from AbstractContent, and its background is set so it
        // matches the form.
        content.setBackground(Colors.CONTENT_BACKGROUND);
    }

    /**
     * The id is stored on the main frame before the listing is displayed. The casts require
     * mainFrame to be a CBMainFrame; otherwise a ClassCastException is thrown, and none of the
     * catch blocks below handle it.
     */
    private void login() {
        String username = textFieldUserName.getText();
        String password = textFieldPassword.getText();
        try {
            Integer login = excaBookLoginService.login(username, password);
            ((CBMainFrame) mainFrame).setExcaBookUserId(login);
            ((CBMainFrame) mainFrame).displayExcaBookProjectListing(findingEntry);
        } catch (IOException e) {
            // An IOException means the service call itself failed, so the user sees a connection
            // error rather than a credentials error.
            Footer.displayError(Loc.get("ERROR_WHILE_CONNECTING_TO_GLOBAL_DATABASE"));
            logger.error(e);
        } catch (NotLoggedInException e) {
            Footer.displayError(Loc.get("LOGIN_OR_PASSWORD_INCORRECT"));
            logger.error(e);
        } catch (WrongCredentialsException | BannedUserException e) {
            Footer.displayError(Loc.get("LOGIN_OR_PASSWORD_INCORRECT"));
            logger.error(e);
        }
    }

    @Override
    public ButtonPanel getButtonBar() {
        ButtonPanel buttonBar = new ButtonPanel();

        buttonBar.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_BACK, Loc.get("BACK"), new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Content.setPreviousContent();
            }
        });

        // This button only empties the two fields; it does not touch any user id already stored on
        // the main frame.
        buttonBar.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_NEWFILE, Loc.get("NEW_ENTRY"), new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                clearInputFields();
            }
        });

        return buttonBar;
    }

    /**
     * Both fields must already exist, which means the content has to be built before this is
     * called.
     */
    protected void clearInputFields() {
        textFieldUserName.setText("");
        textFieldPassword.setText("");
    }

    @Override
    public SidebarPanel getSideBar() {
        // Returning null means this screen supplies no sidebar panel of its own.
        return null;
    }

    @Override
    public boolean forceSidebar() {
        return false;
    }
}
