/*
 * Offers four integer fields, for the ID, database number, project ID and project database number,
 * and builds a finding key from them. On search the values form an EntryKey made of an entry Key
 * and a project Key, which CBExcaBookFindingService looks up. The found finding is mapped to a
 * data set, handed to the finding entry given at construction through setFeatureResult, and that
 * entry is shown again. Parse failures and lookup failures keep this screen open and show
 * different footer errors. The back button returns to the same entry without giving it a result.
 */
package com.soldaza.carebook.gui.search;

import com.soldaza.carebook.database.services.CBExcaBookFindingService;
import com.soldaza.carebook.gui.entry.CBFindingEntry;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.EntryKey;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.framework.swing.layout.StackLayout;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XSubTitle;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTextField;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTitle;
import de.fentalia.vetmed.xbook.api.gui.content.AbstractContent;
import de.fentalia.vetmed.xbook.api.gui.content.ButtonPanel;
import de.fentalia.vetmed.xbook.api.gui.content.Content;
import de.fentalia.vetmed.xbook.api.gui.documentFilter.IntegerDocumentFilter;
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
import javax.swing.text.PlainDocument;

public class CBExcaBookSearchFeature extends AbstractContent {

    /**
     * A single service instance is used both for the lookup and for its mapper.
     */
    private CBExcaBookFindingService featureService = new CBExcaBookFindingService();
    /**
     * This entry receives the search result, and both buttons return to it.
     */
    private CBFindingEntry findingEntry;

    private XTextField textFieldId;
    private XTextField textFieldDbNumber;
    private XTextField textFieldProjectId;
    private XTextField textFieldProjectDatabaseNumber;

    public CBExcaBookSearchFeature(CBFindingEntry findingEntry) throws NotLoggedInException {
        this.findingEntry = findingEntry;
        init();
    }

    private void backToFindingScreen() {
        Content.setContent(findingEntry);
    }

    @Override
    protected JPanel getContent() {
        JPanel content = new JPanel(new StackLayout());
        content.setBackground(Colors.CONTENT_BACKGROUND);

        content.add(ComponentHelper.wrapComponent(new XTitle(Loc.get("SEARCH_FINDING")), 0, 0, 4, 0));
        content.add(ComponentHelper.wrapComponent(new XSubTitle(Loc.get("ENTER_KEY")), 2, 0, 0, 0));

        content.add(ComponentHelper.wrapComponent(new JLabel(Loc.get("ID") + ":"), 0, 0, 2, 0));
        JPanel textFieldIdWrapper = new JPanel(new BorderLayout());
        textFieldIdWrapper.setBackground(Colors.CONTENT_BACKGROUND);
        textFieldId = new XTextField();
        // Each of the four fields gets the same filter and size and sits at WEST of its own
        // BorderLayout wrapper. This keeps the field at its 200-pixel preferred width instead of
        // stretching across the column.
        setIntegerDocument(textFieldId);
        setPreferredSize(textFieldId);
        textFieldIdWrapper.add(BorderLayout.WEST, textFieldId);
        content.add(ComponentHelper.wrapComponent(textFieldIdWrapper, 0, 0, 6, 0));


        content.add(ComponentHelper.wrapComponent(new JLabel(Loc.get("DBNUMBER") + ":"), 0, 0, 2, 0));
        JPanel textFieldDbNumberWrapper = new JPanel(new BorderLayout());
        textFieldDbNumberWrapper.setBackground(Colors.CONTENT_BACKGROUND);
        textFieldDbNumber = new XTextField();
        setIntegerDocument(textFieldDbNumber);
        setPreferredSize(textFieldDbNumber);
        textFieldDbNumberWrapper.add(BorderLayout.WEST, textFieldDbNumber);
        content.add(ComponentHelper.wrapComponent(textFieldDbNumberWrapper, 0, 0, 6, 0));

        content.add(ComponentHelper.wrapComponent(new JLabel(Loc.get("PROJECT_ID") + ":"), 0, 0, 2, 0));
        JPanel textFieldProjectIdWrapper = new JPanel(new BorderLayout());
        textFieldProjectIdWrapper.setBackground(Colors.CONTENT_BACKGROUND);
        textFieldProjectId = new XTextField();
        setIntegerDocument(textFieldProjectId);
        setPreferredSize(textFieldProjectId);
        textFieldProjectIdWrapper.add(BorderLayout.WEST, textFieldProjectId);
        content.add(ComponentHelper.wrapComponent(textFieldProjectIdWrapper, 0, 0, 6, 0));

        content.add(ComponentHelper.wrapComponent(new JLabel(Loc.get("PROJECT_DATABASENUMBER") + ":"), 0, 0, 2, 0));
        JPanel textFieldProjectDatabaseNumberWrapper = new JPanel(new BorderLayout());
        textFieldProjectDatabaseNumberWrapper.setBackground(Colors.CONTENT_BACKGROUND);
        textFieldProjectDatabaseNumber = new XTextField();
        setIntegerDocument(textFieldProjectDatabaseNumber);
        setPreferredSize(textFieldProjectDatabaseNumber);
        textFieldProjectDatabaseNumberWrapper.add(BorderLayout.WEST, textFieldProjectDatabaseNumber);
        content.add(ComponentHelper.wrapComponent(textFieldProjectDatabaseNumberWrapper, 0, 0, 6, 0));

        return content;
    }

    private void setIntegerDocument(XTextField textField) {
        // The cast assumes the field's document is a PlainDocument; any other document type throws
        // a ClassCastException here. Because the filter is set on the document, it applies both to
        // typed input and to setText.
        PlainDocument document = (PlainDocument) textField.getDocument();
        document.setDocumentFilter(new IntegerDocumentFilter());
    }

    private void setPreferredSize(XTextField textField) {
        // All four search fields share this 200 by 32 size.
        textField.setPreferredSize(new Dimension(200, 32));
    }

    @Override
    public ButtonPanel getButtonBar() {
        ButtonPanel panel = new ButtonPanel();
        panel.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_BACK,
                Loc.get("BACK"), new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                displayEntryScreenFinding();
            }
        });
        panel.addImageButton(ButtonPanel.Position.NORTH_EAST, Images.NAVIGATION_ICON_SEARCH, Loc.get("SEARCH"), new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                loadFinding();
            }
        });
        return panel;
    }

    /**
     * This only forwards to backToFindingScreen, so the entry's feature result stays as it was.
     */
    private void displayEntryScreenFinding() {
        backToFindingScreen();
    }

    /**
     * Hands the found feature to the finding entry, as the feature listing does, and returns to
     * it.
     */
    private void loadFinding() {
        try {
            // The key is parsed before any service call, so a malformed field ends the search
            // without contacting the service.
            EntryKey entryKey = getEntryKey();
            // The result is handed to the entry before switching screens, so the entry already
            // holds it when it is shown.
            findingEntry.setFeatureResult(featureService.getMapper().mapFromEntityToDataSet(featureService.findFinding(entryKey)));
            backToFindingScreen();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Footer.displayError(Loc.get("WRONG_KEY"));
        } catch (IOException | NotLoggedInException e) {
            e.printStackTrace();
            Footer.displayError(Loc.get("FINDING_NOT_FOUND"));
        }
    }

    /**
     * The fields are parsed in order, and the first one that fails throws, so the rest are not
     * read. For example, the fields 12, 1, 5 and 1 give EntryKey(Key(12, 1), Key(5, 1)).
     */
    private EntryKey getEntryKey() throws NumberFormatException {
        Integer id = Integer.valueOf(textFieldId.getText());
        Integer dbNumber = Integer.valueOf(textFieldDbNumber.getText());
        Integer projectId = Integer.valueOf(textFieldProjectId.getText());
        Integer projectDbNumber = Integer.valueOf(textFieldProjectDatabaseNumber.getText());
        return new EntryKey(new Key(id.intValue(), dbNumber.intValue()), new Key(projectId.intValue(), projectDbNumber.intValue()));
    }

    @Override
    public SidebarPanel getSideBar() {
        // Returning null means this screen supplies no sidebar panel.
        return null;
    }

    @Override
    public boolean forceSidebar() {
        return false;
    }
}
