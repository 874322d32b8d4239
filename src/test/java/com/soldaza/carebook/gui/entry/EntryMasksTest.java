/*
 * Drives the running client through its entry masks and listings the way a user would, with every
 * step going through TestClient. Clicks, navigation and field edits run on the event thread
 * through onEdt, and results that arrive later are awaited with waitFor, which polls for up to ten
 * seconds. Each test logs in a fresh user with a new, empty project. The helpers at the bottom
 * open a mask (newEntry), fill it, link it through the search dialog, save it and return its key,
 * reload it, or filter the listing and read a column. A click that opens a modal dialog is queued
 * with invokeLater, so the test thread stays free to answer that dialog.
 */
package com.soldaza.carebook.gui.entry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soldaza.carebook.TestClient;
import com.soldaza.carebook.controller.CBController;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.DataColumn;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XImageButton;
import de.fentalia.vetmed.xbook.api.gui.content.AbstractContent;
import de.fentalia.vetmed.xbook.api.gui.content.Content;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;
import de.fentalia.vetmed.xbook.api.helper.InputMaskModes;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractBaseEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntry;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.combos.InputMultiComboTextBox;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous.InputCrossedLinkedEntriesMulti;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous.InputITTable;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous.InputTwoDatesChooser;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.texts.InputTextField;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The nine entry masks as the main frame shows them (new entry, every field filled, a sub-table
 * line, cross links through the search dialog, save, reload), the listing with its server-side
 * filter, multi-edit and multi-delete, and the error paths of saving and deleting.
 */
class EntryMasksTest {

    /**
     * Runs once per mask type. Each run first saves the partner entries that the mask's link
     * fields point to, then saves one entry of the type with all its fields, its first sub-table
     * line and its links. It then reloads that entry and compares the values field by field, and
     * finally checks the link from the partners' side.
     */
    @ParameterizedTest
    @ValueSource(strings = {"FINDING", "ORGANIC_INPUT", "FIND_RECOVERY", "IMAGE_DOCUMENTATION", "PREVENTIVE_CONSERVATION",
            "MOULD_CONSERVATION", "DESALINATION_CONSERVATION", "IMPREGNATION_CONSERVATION", "RESTORATION"})
    void maskSavesAndReloadsAnEntryWithItsSubTableAndLinks(String type) throws Exception {
        TestClient.loginWithNewProject("Mask " + type);
        // The partners depend on the type. FINDING links to a FIND_RECOVERY. ORGANIC_INPUT and
        // FIND_RECOVERY each link to a FINDING and an IMAGE_DOCUMENTATION. Every other type links
        // to one FINDING.
        List<String> partnerTypes = type.equals("FINDING") ? List.of("FIND_RECOVERY")
                : type.equals("ORGANIC_INPUT") || type.equals("FIND_RECOVERY") ? List.of("FINDING", "IMAGE_DOCUMENTATION")
                : List.of("FINDING");
        // The partner masks and their keys share one index, so that the final loop can reload each
        // partner and check it.
        List<AbstractEntry> partners = new ArrayList<>();
        List<Key> partnerKeys = new ArrayList<>();
        for (String partnerType : partnerTypes) {
            AbstractEntry partner = newEntry(partnerType);
            fillTestValues(partner);
            partners.add(partner);
            partnerKeys.add(save(partner));
        }

        // Partners are saved before this mask opens, so that the link dialog can find them. Each
        // partner table holds exactly one entry, and that is the one count the dialog waits for.
        AbstractEntry entry = newEntry(type);
        fill(entry);
        for (String partnerType : partnerTypes) {
            link(entry, Loc.get(partnerType));
        }
        // Captured before saving, so the comparison below sets what was typed against what the
        // server stored.
        Map<String, String> typed = values(entry);
        // Save clicked twice at once, as in a quick double click, stores the entry once.
        Key key = save(entry, 2);
        CBController controller = TestClient.start();
        // Exactly one stored entry proves that the second, simultaneous Save click did not create
        // a duplicate.
        assertEquals(1, controller.getNumberOfEntries((AbstractBaseEntryManager) controller.getLocalManager()
                .getManagerForName(entry.getTableName()), controller.getCurrentProject()));
        // The listing path shows the entry in the mask instance that is already open, so the
        // assertSame below holds.
        AbstractEntry shown = reload(entry.getTableName(), key);
        assertSame(entry, shown);
        Map<String, String> reloaded = values(shown);

        // The protocol number is the server's; the field cannot be typed into.
        String protocolNumber = typed.keySet().stream().filter(k -> k.contains(".ProtocolNumber#")).findFirst().orElse(null);
        // Types without a protocol number field skip this step. Where the field exists, the
        // reloaded value must be capital letters followed by digits, for example AB12.
        if (protocolNumber != null) {
            typed.remove(protocolNumber);
            assertTrue(reloaded.remove(protocolNumber).matches("[A-Z]+\\d+"));
        }
        // Stored sub-table lines also hold their ids, which no field shows.
        List<String> typedColumns = typed.keySet().stream().map(k -> k.substring(0, k.indexOf('#'))).toList();
        // Keys look like "column#line". Only reloaded keys whose column part also appears among
        // the typed keys are kept, so the id columns of stored sub-table lines drop out before the
        // maps are compared.
        reloaded.keySet().removeIf(k -> !typedColumns.contains(k.substring(0, k.indexOf('#'))));
        assertEquals(typed, reloaded);
        // Each link adds one "_id" column to the saved values. With two partner types, exactly two
        // such keys are expected.
        assertEquals(partnerTypes.size(), typed.keySet().stream().filter(k -> k.contains("_id#")).count());
        assertFieldHelpIsTheMasks(shown);
        // A value chosen in a multi-value box is offered again for the next entry.
        click(Loc.get("NEW_ENTRY"));
        // After NEW_ENTRY, the combo box of every multi-value field must list the value that fill
        // chose for the saved entry.
        for (JComboBox<?> box : TestClient.onEdt(() -> shown.getInputElements().stream().filter(f -> f instanceof InputMultiComboTextBox)
                .map(f -> TestClient.findAll(f, JComboBox.class).get(0)).toList())) {
            assertTrue(TestClient.onEdt(() -> ((DefaultComboBoxModel<?>) box.getModel()).getIndexOf("Paraloid B72") >= 0));
        }

        // Reloading each partner shows its mask, and that mask must list the new entry exactly
        // once among its links.
        for (int i = 0; i < partners.size(); i++) {
            reload(partners.get(i).getTableName(), partnerKeys.get(i));
            assertEquals(1, linkedEntries(partners.get(i)), "link shown on the side of " + partnerTypes.get(i));
        }
    }

    /**
     * Three findings numbered 1 to 3 are listed and filtered. Opening the first filtered row must
     * show finding 2. After loading all rows again, findings 2 and 3 are deleted together.
     */
    @Test
    void listingFiltersOnTheServerOpensAnEntryAndDeletesSeveral() throws Exception {
        // Recording starts before login, so any table repaint requested off the event thread
        // during the whole test is caught.
        List<String> changedOffEventThread = TestClient.recordTableChangesOffEventThread();
        TestClient.loginWithNewProject("Listing");
        listNumberedFindings(3);

        // With findings 1, 2 and 3 listed, the filter on "1" must leave only the rows 2 and 3,
        // which the next two lines check.
        filter(Loc.get("FINDING_NUMBER"), "1");
        TestClient.waitFor(() -> table().getRowCount() == 2);
        assertEquals(List.of("2", "3"), TestClient.onEdt(() -> column(Loc.get("FINDING_NUMBER"))));

        // The first table row is selected and opened. The test expects it to be finding 2.
        TestClient.onEdt(() -> {
            table().setRowSelectionInterval(0, 0);
            TestClient.find(XImageButton.class, b -> Loc.get("OPEN_SELECTED_ENTRIES").equals(b.getText())).doClick();
            return null;
        });
        AbstractEntry opened = (AbstractEntry) TestClient.currentContent();
        assertEquals("2", TestClient.onEdt(() -> field(opened, "FINDING_NUMBER").getStringRepresentation()));

        TestClient.onEdt(() -> {
            TestClient.navigate(Loc.get("LISTING"), null);
            return null;
        });
        // Loading all rows brings back finding 1 after the filter had hidden it.
        click(Loc.get("LOAD_ALL"));
        TestClient.waitFor(() -> table().getRowCount() == 3);
        TestClient.onEdt(() -> {
            int numbers = table().getColumnModel().getColumnIndex(Loc.get("FINDING_NUMBER"));
            // Every row except the one with number 1 is added to the selection. That selects two
            // rows, whatever order the table shows them in.
            for (int row = 0; row < 3; row++) {
                if (!"1".equals(table().getValueAt(row, numbers))) {
                    table().addRowSelectionInterval(row, row);
                }
            }
            return null;
        });
        // The delete click opens a modal confirmation. Calling it through invokeAndWait would
        // block until that dialog closed, so it is queued instead and answerDialog clicks "Yes".
        SwingUtilities.invokeLater(() -> TestClient.find(XImageButton.class, b -> Loc.get("DELETE").equals(b.getText())).doClick());
        answerDialog("Yes");
        // The footer message carries the count of deleted entries, here 2.
        TestClient.waitFor(() -> Loc.get("ENTRIES_DELETED", 2).equals(Footer.getDisplayedMessage()));
        // The deleted rows leave the listing at once, without loading it again.
        TestClient.waitFor(() -> table().getRowCount() == 1);
        assertEquals(List.of("1"), TestClient.onEdt(() -> column(Loc.get("FINDING_NUMBER"))));
        // The recorder holds a name for each table repaint requested off the event thread. No such
        // repaint may have happened.
        assertEquals(List.of(), changedOffEventThread);
    }

    /**
     * Two findings are saved, with editors "Linked" and "Alone", together with one unlinked and
     * one linked desalination. Filtering each listing by a column of the linked table must find
     * only the linked pair. A restoration is then filtered by a column of its sub-table.
     */
    @Test
    void listingFiltersByTheColumnsOfLinkedEntriesAndSubTables() throws Exception {
        TestClient.loginWithNewProject("Linked filter");
        AbstractEntry finding = newEntry("FINDING");
        setText(finding, "EDITOR", "Linked");
        Key findingKey = save(finding);
        AbstractEntry other = newEntry("FINDING");
        setText(other, "EDITOR", "Alone");
        save(other);
        save(newEntry("DESALINATION_CONSERVATION"));
        AbstractEntry linkedDesalination = newEntry("DESALINATION_CONSERVATION");
        // The search text narrows the dialog to the finding whose editor is "Linked", since the
        // dialog must show exactly one hit.
        link(linkedDesalination, Loc.get("FINDING"), "Linked");
        save(linkedDesalination);

        // Column labels of linked tables start with this map name followed by ": ".
        String links = Loc.get("MAP_FINDING_DESALINATION_CONSERVATION") + ": ";
        TestClient.onEdt(() -> {
            TestClient.navigate(Loc.get("LISTING"), Loc.get("LISTING") + ": " + Loc.get("DESALINATION_CONSERVATION"));
            return null;
        });
        // Filtering desalinations by the editor of their linked finding must leave only the linked
        // desalination.
        filter(links + Loc.get("EDITOR"), "Linked, none");
        TestClient.waitFor(() -> table().getRowCount() == 1);
        // The protocol number of that row is kept, to filter in the opposite direction below.
        String protocolNumber = TestClient.onEdt(() -> column(Loc.get("PROTOCOL_NUMBER")).get(0));
        // The row names its linked finding by id.
        assertEquals(List.of(String.valueOf(findingKey.getID())), TestClient.onEdt(() -> column("¤ " + Loc.get("FINDING"))));

        TestClient.onEdt(() -> {
            TestClient.navigate(Loc.get("LISTING"), Loc.get("LISTING") + ": " + Loc.get("FINDING"));
            return null;
        });
        // Filtering findings by the protocol number of their linked desalination must leave only
        // the finding with editor "Linked".
        filter(links + Loc.get("PROTOCOL_NUMBER"), protocolNumber + ", none");
        TestClient.waitFor(() -> table().getRowCount() == 1);
        assertEquals(List.of("Linked"), TestClient.onEdt(() -> column(Loc.get("EDITOR"))));

        // The columns of a sub-table: those of the restoration approach.
        save(newEntry("RESTORATION"));
        AbstractEntry restoration = newEntry("RESTORATION");
        TestClient.onEdt(() -> {
            // Only the first text cell of the approach sub-table gets a value.
            AbstractInputElement approach = restoration.getInputElements().stream().filter(f -> f instanceof InputITTable)
                    .findFirst().orElseThrow();
            TestClient.findAll(approach, JTextComponent.class).get(0).setText("Paraloid");
            return null;
        });
        save(restoration);
        TestClient.onEdt(() -> {
            TestClient.navigate(Loc.get("LISTING"), Loc.get("LISTING") + ": " + Loc.get("RESTORATION"));
            return null;
        });
        filter(Loc.get("RESOURCES"), "Paraloid, none");
        TestClient.waitFor(() -> table().getRowCount() == 1);
    }

    /**
     * Both listed findings are opened together in multi-edit mode. The editor is set once and
     * saved, and both rows must then show it, each keeping its own number.
     */
    @Test
    void multiEditWritesTheChangedFieldIntoAllSelectedEntries() throws Exception {
        TestClient.loginWithNewProject("Multi-edit");
        listNumberedFindings(2);
        TestClient.onEdt(() -> {
            // Selecting all rows before opening them is what puts the mask into multi-edit mode.
            table().selectAll();
            TestClient.find(XImageButton.class, b -> Loc.get("OPEN_SELECTED_ENTRIES").equals(b.getText())).doClick();
            return null;
        });
        AbstractEntry multi = (AbstractEntry) TestClient.currentContent();
        assertTrue(multi.isMultiEditMode());
        setText(multi, "EDITOR", "Both");
        click(Loc.get("SAVE"));
        // After saving, the mask is emptied for the next change.
        TestClient.waitFor(() -> field(multi, "EDITOR").getStringRepresentation().isEmpty());
        assertEquals(Loc.get("ENTRY_SUCCESSFULLY_SAVED"), Footer.getDisplayedMessage());

        TestClient.onEdt(() -> {
            TestClient.navigate(Loc.get("LISTING"), null);
            return null;
        });
        click(Loc.get("LOAD_ALL"));
        // The condition rereads the editor column on each poll until the server's values appear in
        // both rows.
        TestClient.waitFor(() -> table().getRowCount() == 2 && column(Loc.get("EDITOR")).equals(List.of("Both", "Both")));
        assertEquals(List.of("1", "2"), TestClient.onEdt(() -> column(Loc.get("FINDING_NUMBER"))));
    }

    @Test
    void thesaurusOffersTheValuesEnteredInTheProject() throws Exception {
        // A value typed into one finding must appear among the item combo's choices for the next
        // finding.
        TestClient.loginWithNewProject("Thesaurus");
        AbstractEntry finding = newEntry("FINDING");
        setText(finding, "EDITOR", "Editor");
        setText(finding, "ITEM", "Amphora");
        save(finding);
        AbstractEntry next = newEntry("FINDING");
        JComboBox<?> item = TestClient.onEdt(() -> TestClient.findAll(field(next, "ITEM"), JComboBox.class).get(0));
        // Until "Amphora" is listed, each check gives the combo's editor the focus again. The
        // condition is rechecked every 50 ms for up to ten seconds.
        TestClient.waitFor(() -> {
            for (int i = 0; i < item.getItemCount(); i++) {
                if ("Amphora".equals(item.getItemAt(i))) {
                    return true;
                }
            }
            item.getEditor().getEditorComponent().requestFocus();
            return false;
        });
    }

    /**
     * Only the finding number is set, and the editor stays empty. Save must then name the empty
     * field in the footer, leave the mask as a new entry and store nothing.
     */
    @Test
    void saveNamesTheEmptyMandatoryFieldsAndSendsNothing() throws Exception {
        TestClient.loginWithNewProject("Mandatory");
        AbstractEntry finding = newEntry("FINDING");
        setText(finding, "FINDING_NUMBER", "7");
        click(Loc.get("SAVE"));
        TestClient.waitFor(() -> Loc.get("MANDATORY_FIELDS_ARE_EMPTY", Loc.get("EDITOR")).equals(Footer.getDisplayedMessage()));
        assertEquals(InputMaskModes.NEW_ENTRY, finding.getInputMaskMode());
        // A stored count of zero for findings shows that nothing reached the server.
        assertEquals(0, TestClient.start().getNumberOfEntries(TestClient.start().getLocalManager().getAbstractInputUnitManager(),
                TestClient.start().getCurrentProject()));
    }

    /**
     * A desalination linked to a finding is deleted. The finding must then list no link, yet keep
     * its own values.
     */
    @Test
    void deletingALinkedEntryRemovesItFromTheOtherSide() throws Exception {
        TestClient.loginWithNewProject("Delete linked");
        AbstractEntry finding = newEntry("FINDING");
        fillTestValues(finding);
        Key findingKey = save(finding);
        AbstractEntry desalination = newEntry("DESALINATION_CONSERVATION");
        link(desalination, Loc.get("FINDING"));
        save(desalination);
        reload(finding.getTableName(), findingKey);
        assertEquals(1, linkedEntries(finding));

        // The desalination's key is read from its mask, because save's return value was not kept
        // for it.
        reload(desalination.getTableName(), TestClient.onEdt(() -> desalination.getCurrentValues().getEntryKey()));
        // Queued for the same reason as in the listing test: the confirmation dialog is modal.
        SwingUtilities.invokeLater(() -> TestClient.find(XImageButton.class, b -> Loc.get("DELETE").equals(b.getText())).doClick());
        answerDialog("Yes");
        TestClient.waitFor(() -> desalination.getInputMaskMode() == InputMaskModes.NEW_ENTRY
                && Loc.get("ENTRY_SUCCESSFULLY_DELETED").equals(Footer.getDisplayedMessage()));
        reload(finding.getTableName(), findingKey);
        assertEquals(0, linkedEntries(finding));
        // The finding itself is untouched. Its editor still holds "Test", the value the test
        // values filled in.
        assertEquals("Test", TestClient.onEdt(() -> field(finding, "EDITOR").getStringRepresentation()));
    }

    // ---------------------------------------------------------------------------------------------

    /**
     * Saves findings numbered 1 to count (editor "Editor n") in the loaded project and shows them
     * all in the listing of findings.
     */
    private static void listNumberedFindings(int count) throws Exception {
        // The findings are numbered from 1. For example, count 3 saves editors "Editor 1" to
        // "Editor 3" with numbers 1 to 3.
        for (int number = 1; number <= count; number++) {
            AbstractEntry finding = newEntry("FINDING");
            setText(finding, "EDITOR", "Editor " + number);
            setText(finding, "FINDING_NUMBER", String.valueOf(number));
            save(finding);
        }
        TestClient.onEdt(() -> {
            TestClient.navigate(Loc.get("LISTING"), Loc.get("LISTING") + ": " + Loc.get("FINDING"));
            return null;
        });
        click(Loc.get("LOAD_ALL"));
        // Returns only once the listing shows exactly count rows. The tests index rows and
        // selections on that.
        TestClient.waitFor(() -> table().getRowCount() == count);
    }

    /** Opens the mask of the type from the Data entry navigation and starts a new entry. */
    private static AbstractEntry newEntry(String type) throws Exception {
        // The type key maps to the mask's table name. FINDING becomes "inputunit", ORGANIC_INPUT
        // becomes "organic", and any other key is lowercased, for example RESTORATION becomes
        // "restoration".
        String table = type.equals("FINDING") ? "inputunit" : type.equals("ORGANIC_INPUT") ? "organic" : type.toLowerCase();
        TestClient.onEdt(() -> {
            TestClient.navigate(Loc.get("DATA_ENTRY_NAVIGATION"), Loc.get(type));
            return null;
        });
        // The navigation shows the mask later, so the test waits until the current content is a
        // mask of that table before clicking NEW_ENTRY.
        TestClient.waitFor(() -> Content.getCurrentContent() instanceof AbstractEntry
                && ((AbstractEntry) Content.getCurrentContent()).getTableName().equals(table));
        click(Loc.get("NEW_ENTRY"));
        return (AbstractEntry) TestClient.currentContent();
    }

    /**
     * Fills every field: the mask's test values, then the fields these leave empty, and the first
     * line of each sub-table (dates where a cell takes them, else numbers, a choice in each combo).
     */
    private static void fill(AbstractEntry entry) throws Exception {
        // The test values come first, and the loop below only sets the field kinds that it
        // handles.
        fillTestValues(entry);
        TestClient.onEdt(() -> {
            for (AbstractInputElement field : entry.getInputElements()) {
                // Date-range fields get two fixed dates, the first before the second.
                if (field instanceof InputTwoDatesChooser) {
                    ((InputTwoDatesChooser) field).setDate1("2020-05-01");
                    ((InputTwoDatesChooser) field).setDate2("2021-06-30");
                } else if (field instanceof InputMultiComboTextBox) {
                    // Chosen from the box and added, as a user does.
                    TestClient.findAll(field, JComboBox.class).get(0).setSelectedItem("Paraloid B72");
                    // Choosing a value alone does not add it. Clicking the field's ADD button
                    // does, as a user would.
                    TestClient.findAll(field, AbstractButton.class).stream().filter(b -> Loc.get("ADD").equals(b.getText()))
                            .findFirst().orElseThrow().doClick();
                } else if (field instanceof InputITTable) {
                    // Each cell first gets a date. If the cell does not keep that text, for
                    // example because it takes only numbers, it gets "12" instead.
                    for (JTextComponent cell : TestClient.findAll(field, JTextComponent.class)) {
                        cell.setText("01.02.2024");
                        if (!cell.getText().equals("01.02.2024")) {
                            cell.setText("12");
                        }
                    }
                    for (JComboBox<?> combo : TestClient.findAll(field, JComboBox.class)) {
                        // The second item is chosen, which skips the first. A box with a single
                        // item is left as it is.
                        if (combo.getItemCount() > 1) {
                            combo.setSelectedIndex(1);
                        }
                    }
                    for (JCheckBox check : TestClient.findAll(field, JCheckBox.class)) {
                        check.setSelected(true);
                    }
                }
            }
            return null;
        });
    }

    /**
     * Fills the mask with its test values (development mode); file names are unique on the server,
     * so a file name field gets one of its own.
     */
    private static void fillTestValues(AbstractEntry entry) throws Exception {
        // The button label is matched as written, without Loc.
        click("Fill with test values");
        TestClient.onEdt(() -> {
            // Only a field titled with the FILE_NAME label is changed. The nanoTime suffix makes
            // each saved file name differ from the earlier ones.
            entry.getInputElements().stream().filter(f -> Loc.get("FILE_NAME").equals(f.getTitle())).findFirst()
                    .ifPresent(f -> ((InputTextField) f).setText("image_" + System.nanoTime() + ".jpg"));
            return null;
        });
    }

    /** Links the entry of the partner table through the search dialog of the link field. */
    private static void link(AbstractEntry entry, String partnerTable) throws Exception {
        // Without a search text, the dialog's list must already hold exactly one entry.
        link(entry, partnerTable, null);
    }

    /**
     * Links the one entry of the partner table that the search finds, searching all entries or,
     * with a text, those holding it.
     */
    private static void link(AbstractEntry entry, String partnerTable, String searchText) throws Exception {
        // A link field matches when its title is the partner label, or contains that label in
        // parentheses. orElseThrow fails the test if the mask has no such field.
        InputCrossedLinkedEntriesMulti field = TestClient.onEdt(() -> (InputCrossedLinkedEntriesMulti) entry.getInputElements().stream()
                .filter(f -> f instanceof InputCrossedLinkedEntriesMulti
                        && (f.getTitle().equals(partnerTable) || f.getTitle().contains("(" + partnerTable + ")")))
                .findFirst().orElseThrow());
        AbstractButton add = TestClient.onEdt(() -> TestClient.findAll(field, AbstractButton.class).stream()
                .filter(b -> b.getText().equals(Loc.get("ADD"))).findFirst().orElseThrow());
        // The ADD click opens a modal search dialog, so it is queued, and this thread waits for
        // the dialog to show.
        SwingUtilities.invokeLater(add::doClick);
        TestClient.waitFor(() -> dialog() != null);
        if (searchText != null) {
            TestClient.onEdt(() -> {
                TestClient.findAll(dialog(), JTextComponent.class).get(0).setText(searchText);
                TestClient.findAll(dialog(), AbstractButton.class).stream().filter(b -> Loc.get("SEARCH").equals(b.getText()))
                        .findFirst().orElseThrow().doClick();
                return null;
            });
        }
        // The wait requires exactly one hit. A search that finds none, or more than one, fails
        // after ten seconds.
        TestClient.waitFor(() -> TestClient.findAll(dialog(), JList.class).get(0).getModel().getSize() == 1);
        TestClient.onEdt(() -> {
            TestClient.findAll(dialog(), JList.class).get(0).setSelectedIndex(0);
            TestClient.findAll(dialog(), AbstractButton.class).stream().filter(b -> "OK".equals(b.getText())).findFirst()
                    .orElseThrow().doClick();
            return null;
        });
        // The link has arrived once the field's text is no longer empty.
        TestClient.waitFor(() -> !field.getStringRepresentation().isEmpty());
    }

    /** Clicks Save and returns the key the entry got. */
    private static Key save(AbstractEntry entry) throws Exception {
        return save(entry, 1);
    }

    /** Clicks Save the given number of times at once and returns the key the entry got. */
    private static Key save(AbstractEntry entry, int clicks) throws Exception {
        // All clicks run in one event-thread task, back to back, as a fast double click would.
        TestClient.onEdt(() -> {
            XImageButton button = TestClient.find(XImageButton.class, b -> Loc.get("SAVE").equals(b.getText()));
            for (int i = 0; i < clicks; i++) {
                button.doClick();
            }
            return null;
        });
        // The mask switches to EDIT_ENTRY once the save has come back, and only then does its
        // current values hold the new key.
        TestClient.waitFor(() -> entry.getInputMaskMode() == InputMaskModes.EDIT_ENTRY);
        Key key = TestClient.onEdt(() -> entry.getCurrentValues().getEntryKey());
        assertNotNull(key);
        return key;
    }

    /** Loads the entry into its mask as the listing does, and returns the mask shown. */
    private static AbstractEntry reload(String table, Key key) throws Exception {
        CBController controller = TestClient.start();
        AbstractBaseEntryManager manager = (AbstractBaseEntryManager) controller.getLocalManager().getManagerForName(table);
        TestClient.onEdt(() -> {
            // This goes through the controller call the listing uses, on the event thread, and
            // then returns whatever content is shown.
            controller.loadAndDisplayEntry(manager, key, true);
            return null;
        });
        return (AbstractEntry) TestClient.currentContent();
    }

    /**
     * The values the mask would save, by table, line and column; numbers without a ".0" and
     * without the columns of the stored sub-table lines that have no field (ids).
     */
    private static Map<String, String> values(AbstractEntry entry) throws Exception {
        // Keys are "column#line", for example "x#0" for the first line. The TreeMap orders the
        // keys, so that a failed equality shows both maps in the same order.
        EntryDataSet data = TestClient.onEdt(entry::getCurrentValues);
        Map<String, String> values = new TreeMap<>();
        for (DataTableOld table : data.getTablesList()) {
            for (int line = 0; line < table.size(); line++) {
                DataRow row = table.get(line);
                for (DataColumn column : row.iterator()) {
                    // Null and empty values are left out, so an unfilled field and an empty stored
                    // value compare equal.
                    if (column.getValue() != null && !column.getValue().isEmpty()) {
                        // Whole numbers lose a trailing ".0": "12.0" becomes "12" and "-3.0"
                        // becomes "-3", while "12.5" stays as it is.
                        values.put(column.getColumnName() + "#" + line, column.getValue().replaceAll("^(-?\\d+)\\.0$", "$1"));
                    }
                }
            }
        }
        return values;
    }

    /** The number of entries the link fields of the mask list. */
    private static long linkedEntries(AbstractEntry entry) throws Exception {
        // Each link field lists one entry per line. An empty field counts 0, and "a\nb" counts 2.
        // The counts of all link fields are summed.
        return TestClient.onEdt(() -> entry.getInputElements().stream().filter(f -> f instanceof InputCrossedLinkedEntriesMulti)
                .mapToLong(f -> f.getStringRepresentation().isEmpty() ? 0 : f.getStringRepresentation().split("\n").length)
                .sum());
    }

    /** Each field that takes input shows the help of its mask in the sidebar when it gets the focus. */
    private static void assertFieldHelpIsTheMasks(AbstractEntry entry) throws Exception {
        // The sidebar is shown first, because the help appears only there.
        Content.setSidebarVisible(true);
        // The expected help class comes from the mask's class name. A mask class named
        // "CBRestorationEntry", for example, gives "CBSidebarEntryRestoration".
        String help = "CBSidebarEntry" + entry.getClass().getSimpleName().replaceAll("^CB|Entry$", "");
        // Only shown, enabled fields are checked: those with a sidebar of their own, plus
        // sub-tables, whose cells bring their own help.
        List<AbstractInputElement> fields = TestClient.onEdt(() -> entry.getInputElements().stream()
                .filter(f -> f.isShowing() && f.isEnabled() && (f.getSidebar() != null || f instanceof InputITTable)).toList());
        assertFalse(fields.isEmpty());
        for (AbstractInputElement field : fields) {
            Component input = TestClient.onEdt(() -> field.getMyFocusableComponents().get(0));
            // The panel shown before the focus changes lets the check see that a sub-table cell
            // replaced it.
            SidebarPanel before = TestClient.onEdt(EntryMasksTest::shownSidebar);
            // A sub-table cell shows the help of its column.
            BooleanSupplier helpShown = field instanceof InputITTable
                    ? () -> shownSidebar() != before && shownSidebar().getClass() == SidebarPanel.class
                    : () -> shownSidebar() == field.getSidebar();
            // The focus is requested again on each poll until the help appears, because a focus
            // request can be ignored.
            TestClient.waitFor(() -> {
                if (!helpShown.getAsBoolean()) {
                    input.requestFocus();
                }
                return helpShown.getAsBoolean();
            });
            if (!(field instanceof InputITTable)) {
                // Sub-table cells are skipped here, since their panel is the plain SidebarPanel
                // and not the mask's help.
                assertEquals(help, shownSidebar().getClass().getSimpleName(), field.getTitle());
            }
        }
    }

    private static SidebarPanel shownSidebar() {
        // Returns the first showing sidebar panel in any window, or null if there is none.
        return TestClient.find(SidebarPanel.class, panel -> true);
    }

    private static AbstractInputElement field(AbstractEntry entry, String titleKey) {
        // Matches the field by its localised title. If no field has that title, the test stops
        // with an exception.
        return entry.getInputElements().stream().filter(f -> Loc.get(titleKey).equals(f.getTitle())).findFirst().orElseThrow();
    }

    private static void setText(AbstractEntry entry, String titleKey, String text) throws Exception {
        TestClient.onEdt(() -> {
            // The first text component inside the field gets the text directly, without key
            // events.
            TestClient.findAll(field(entry, titleKey), JTextComponent.class).get(0).setText(text);
            return null;
        });
    }

    /** Opens the filter of the listing, lets its row compare the column with the text and applies it. */
    private static void filter(String column, String text) throws Exception {
        click(Loc.get("FILTER"));
        TestClient.onEdt(() -> {
            // The first combo box in the filter lists the columns. If several items carry the same
            // label, the last one stays selected.
            JComboBox<?> columns = TestClient.findAll(Content.getCurrentContent(), JComboBox.class).get(0);
            for (int i = 0; i < columns.getItemCount(); i++) {
                if (column.equals(String.valueOf(columns.getItemAt(i)))) {
                    columns.setSelectedIndex(i);
                }
            }
            // Fails here if no item carried the column label, since the selection then stays on
            // another column.
            assertEquals(column, String.valueOf(columns.getSelectedItem()));
            TestClient.findAll(Content.getCurrentContent(), JTextComponent.class).get(0).setText(text);
            return null;
        });
        click(Loc.get("APPLY_FILTER"));
    }

    /** Clicks the button of the button bar with the label. */
    private static void click(String label) throws Exception {
        TestClient.onEdt(() -> {
            // If no button has the label, find returns null and the test stops with an exception.
            TestClient.find(XImageButton.class, button -> label.equals(button.getText())).doClick();
            return null;
        });
    }

    private static JDialog dialog() {
        for (Window window : Window.getWindows()) {
            // Returns the first showing dialog in any window, or null if none shows. A check
            // against null makes it usable as a wait condition.
            if (window instanceof JDialog && window.isShowing()) {
                return (JDialog) window;
            }
        }
        return null;
    }

    private static void answerDialog(String answer) throws Exception {
        // The dialog can show after a queued click, so the test waits for it before looking for
        // the answer button.
        TestClient.waitFor(() -> dialog() != null);
        TestClient.onEdt(() -> {
            TestClient.findAll(dialog(), AbstractButton.class).stream().filter(b -> answer.equals(b.getText())).findFirst()
                    .orElseThrow().doClick();
            return null;
        });
    }

    private static JTable table() {
        AbstractContent listing = Content.getCurrentContent();
        List<JTable> tables = TestClient.findAll(listing, JTable.class);
        // When the current content holds no table yet, an empty table with zero rows is returned.
        // A row-count condition then stays false and polls on, without throwing.
        return tables.isEmpty() ? new JTable() : tables.get(0);
    }

    private static List<String> column(String name) {
        JTable table = table();
        List<String> values = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            // getColumnIndex throws if no column has the name, which fails the test.
            values.add(String.valueOf(table.getValueAt(row, table.getColumnModel().getColumnIndex(name))));
        }
        // Sorting makes the result independent of row order: rows "3" and "2" give ["2", "3"]. The
        // sort is by text, so "10" comes before "2".
        values.sort(null);
        return values;
    }
}
