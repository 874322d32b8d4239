package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.project;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.api.exception.IsAMandatoryFieldException;
import de.fentalia.vetmed.xbook.api.exception.NoRightException;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.api.framework.swing.layout.StackLayout;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTitle;
import de.fentalia.vetmed.xbook.api.gui.content.AbstractContent;
import de.fentalia.vetmed.xbook.api.gui.content.ButtonPanel;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Images;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;
import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.ProjectManager;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.texts.InputTextField;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Form for a new project or for editing an existing one: the mandatory project name plus the
 * fields books add above and below it. Saving creates the project (owned by the logged in user)
 * or stores the changes through the controller.
 */
public abstract class AbstractProjectEdit extends AbstractContent {

    private static final Logger logger = LogManager.getLogger(AbstractProjectEdit.class);

    /** The project being edited; null while a new project is entered. */
    private final ProjectDataSet projectToEdit;

    private InputTextField projectNameField;
    private final ArrayList<AbstractInputElement> inputElements = new ArrayList<>();

    /**
     * Form for a new project.
     */
    public AbstractProjectEdit() {
        // Null marks the new-project mode; see isEditMode.
        this(null);
    }

    /**
     * Form for editing the given project.
     */
    public AbstractProjectEdit(ProjectDataSet project) {
        // Set before init(), so any content built there already sees the edit mode.
        this.projectToEdit = project;
        init();
    }

    /**
     * Fields shown above the project name.
     */
    protected abstract ArrayList<AbstractInputElement> addCustomContentTop();

    /**
     * Fields shown below the project name.
     */
    protected abstract ArrayList<AbstractInputElement> addCustomContentBelow();

    /**
     * Adds the button that deletes the local data of the project, where the book keeps any.
     */
    protected abstract void addDeleteLocalButton(ButtonPanel panel);

    /**
     * Whether an existing project is edited rather than a new one entered.
     */
    public boolean isEditMode() {
        return projectToEdit != null;
    }

    /**
     * The project being edited, or null for a new project.
     */
    public ProjectDataSet getProjectToEdit() {
        return projectToEdit;
    }

    @Override
    protected JPanel getContent() {
        JPanel wrapper = new JPanel(new BorderLayout());
        wrapper.add(BorderLayout.NORTH,
                ComponentHelper.wrapComponent(new XTitle(Loc.get(isEditMode() ? "EDIT_PROJECT" : "NEW_PROJECT")), 0, 0, 10, 0));

        projectNameField = new InputTextField(ProjectManager.PROJECT_PROJECTNAME);
        // Cleared so that building the content again does not add the fields a second time.
        inputElements.clear();
        // This order of top fields, then the name, then the lower fields is both the display order
        // and the order in which fields are checked and saved.
        inputElements.addAll(addCustomContentTop());
        inputElements.add(projectNameField);
        inputElements.addAll(addCustomContentBelow());

        JPanel fields = new JPanel(new StackLayout());
        for (AbstractInputElement element : inputElements) {
            fields.add(ComponentHelper.wrapComponent(element.create(), 0, 0, 8, 0));
            // Values are loaded only after create(), and only when editing; a new project starts
            // with empty fields.
            if (isEditMode()) {
                element.load(projectToEdit);
            }
        }
        wrapper.add(BorderLayout.CENTER, fields);

        ComponentHelper.colorAllChildren(wrapper, Colors.CONTENT_BACKGROUND, true);
        return wrapper;
    }

    @Override
    public ButtonPanel getButtonBar() {
        ButtonPanel panel = new ButtonPanel();
        panel.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_BACK, Loc.get("BACK"),
                e -> mainFrame.displayProjectOverviewScreen());
        addDeleteLocalButton(panel);
        panel.addImageButton(ButtonPanel.Position.NORTH_EAST, Images.BUTTONPANEL_SAVE, Loc.get("SAVE"), 1.7,
                e -> new Thread(this::saveProject).start());
        return panel;
    }

    /**
     * Writes the fields into the project and saves it; an empty project name is reported in the
     * footer and nothing is saved.
     */
    private void saveProject() {
        String projectName = projectNameField.getStringRepresentation();
        // A null or blank name is rejected before any other field is checked, and nothing is
        // written.
        if (projectName == null || projectName.trim().isEmpty()) {
            Footer.displayError(Loc.get("FIELD_IS_A_MANDATORY_FIELD", Loc.get("PROJECT_NAME")));
            return;
        }
        // The first invalid field stops the save before any field has been written into a project.
        for (AbstractInputElement element : inputElements) {
            if (!element.isValidInput()) {
                Footer.displayError(Loc.get("INVALID_VALUES_DETECTED"));
                return;
            }
        }

        Footer.startWorking();
        try {
            AbstractController<?, ?> controller = mainFrame.getController();
            // When editing, the fields write into projectToEdit itself, before the controller is
            // called. A new project gets the logged in user as owner and the trimmed name.
            ProjectDataSet project = isEditMode() ? projectToEdit
                    : new ProjectDataSet(new Key(-1, -1), "", projectName.trim(), controller.getUserID(), false);
            for (AbstractInputElement element : inputElements) {
                element.save(project);
            }
            if (isEditMode()) {
                controller.saveProject(project);
            } else if (!controller.newProject(project)) {
                return;
            }
            // The screen change goes to the event thread because this method runs on a worker
            // thread.
            SwingUtilities.invokeLater(() -> {
                mainFrame.displayProjectOverviewScreen();
                Footer.displayConfirmation(Loc.get("PROJECT_SAVED", project.getProjectName()));
            });
        } catch (IsAMandatoryFieldException e) {
            Footer.displayError(Loc.get("FIELD_IS_A_MANDATORY_FIELD", e.getColumnType().getDisplayName()));
        } catch (NotLoggedInException | StatementNotExecutedException | NoRightException e) {
            logger.error(e);
            // A missing right gets its own message; the other failures share one.
            Footer.displayError(Loc.get(e instanceof NoRightException ? "ERROR_MESSAGE>NO_RIGHTS" : "ERROR_WHILE_SAVING_THE_ENTRY"));
        } finally {
            Footer.stopWorking();
        }
    }

    @Override
    public SidebarPanel getSideBar() {
        return new SidebarPanel(Loc.get(isEditMode() ? "EDIT_PROJECT" : "NEW_PROJECT"),
                Loc.get("SIDEBAR_PROJECT_EDIT"));
    }

    @Override
    public boolean forceSidebar() {
        return false;
    }
}
