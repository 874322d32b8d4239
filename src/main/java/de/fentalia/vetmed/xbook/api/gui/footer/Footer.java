package de.fentalia.vetmed.xbook.api.gui.footer;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.api.gui.IMainFrame;
import de.fentalia.vetmed.xbook.api.gui.content.Content;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.AbstractImages;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The bar at the bottom of the main frame: the logged-in user and the loaded project, messages
 * (errors, warnings, confirmations), a progress bar, an animation while the program works, a
 * button for conflicted entries and the button that shows or hides the sidebar. The static methods
 * work on the footer of the main frame and may be called from any thread.
 */
public class Footer extends JPanel {

    private static final Logger logger = LogManager.getLogger(Footer.class);

    /** How long a message stays visible, in milliseconds. */
    private static final int MESSAGE_DURATION = 10000;
    /** Time between two pictures of the working animation, in milliseconds. */
    private static final int ANIMATION_DELAY = 100;

    private static final Color WARNING_COLOR = new Color(230, 140, 0);

    /**
     * The most recently constructed footer. All static methods act on it, and they do nothing
     * while it is null.
     */
    private static Footer instance;

    protected IMainFrame mainFrame;

    /** Name of the logged-in user; empty when nobody is logged in. */
    protected String currentUser = "";

    /** The loaded project; null when none is loaded. */
    protected ProjectDataSet currentProject;

    /** Shows the user and the project, filled by updateUserProjectInformation(). */
    protected JLabel userProjectLabel;

    private final JLabel messageLabel;
    private final Timer messageTimer;
    private final AbstractProgressBar progressBar;
    private final JLabel workingLabel;
    private final ArrayList<Icon> workingIcons;
    private final Timer workingTimer;
    private final JLabel conflictedButton;
    private final JLabel sidebarButton;
    private int workingCount;
    private int workingIconIndex;
    private boolean sidebarAvailable;
    private boolean sidebarShown;
    private boolean sidebarButtonHovered;

    public Footer(IMainFrame mainFrame) {
        super(new BorderLayout());
        this.mainFrame = mainFrame;
        setBackground(Colors.SIDEBAR_BACKGROUND);
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(1, 0, 0, 0, Colors.CONTENT_BACKGROUND.darker()),
                BorderFactory.createEmptyBorder(3, 8, 3, 8)));

        userProjectLabel = new JLabel();
        userProjectLabel.setFont(Fonts.FONT_STANDARD);
        userProjectLabel.setPreferredSize(new Dimension(300, 34));
        add(BorderLayout.WEST, userProjectLabel);

        messageLabel = new JLabel();
        messageLabel.setFont(Fonts.FONT_STANDARD_BOLD);
        messageLabel.setHorizontalAlignment(JLabel.CENTER);
        messageLabel.setOpaque(true);
        messageLabel.setVisible(false);
        add(BorderLayout.CENTER, messageLabel);
        // The timer does not repeat. showMessage() restarts it, so every new message stays the
        // full 10 seconds, even when it replaces one on display.
        messageTimer = new Timer(MESSAGE_DURATION, e -> messageLabel.setVisible(false));
        messageTimer.setRepeats(false);

        JPanel east = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 4));
        east.setOpaque(false);

        // The main frame may supply no progress bar. Every progress method checks for null.
        progressBar = mainFrame.getProgressBar();
        if (progressBar != null) {
            progressBar.setVisible(false);
            east.add(progressBar);
        }

        ArrayList<Icon> icons = mainFrame.getWorkingIcons();
        // Without icons the working animation never becomes visible, though startWorking() and
        // stopWorking() still count.
        workingIcons = icons == null ? new ArrayList<>() : icons;
        workingLabel = new JLabel();
        workingLabel.setVisible(false);
        workingLabel.setToolTipText(Loc.get("PLEASE_WAIT"));
        east.add(workingLabel);
        // This timer repeats, stepping to the next picture every 100 ms until stopWorking() stops
        // it.
        workingTimer = new Timer(ANIMATION_DELAY, e -> showNextWorkingIcon());

        conflictedButton = createIconButton(AbstractImages.FOOTER_CONFLICTED, AbstractImages.FOOTER_CONFLICTED_HOVERED,
                "!", Loc.get("CONFLICTED_ENTRIES"));
        conflictedButton.setVisible(false);
        conflictedButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                displayWarning(Loc.get("CONFLICTED_ENTRIES"));
            }
        });
        east.add(conflictedButton);

        sidebarButton = new JLabel();
        sidebarButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        sidebarButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Clicks do nothing while the screen offers no help. The icon only follows the new
                // state once updateSidebarButton() is called.
                if (sidebarAvailable) {
                    Content.setSidebarVisible(!Content.isSidebarVisible());
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                sidebarButtonHovered = true;
                updateSidebarButtonIcon();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                sidebarButtonHovered = false;
                updateSidebarButtonIcon();
            }
        });
        east.add(sidebarButton);
        updateSidebarButtonIcon();

        add(BorderLayout.EAST, east);

        // The field is set only after every part exists, because the static methods reach those
        // parts through it, possibly from queued calls.
        instance = this;
        updateUserProjectInformation();
    }

    /**
     * Writes the user and the project into userProjectLabel.
     */
    protected void updateUserProjectInformation() {
        StringBuilder text = new StringBuilder("<html>");
        // The line break is always written, so the project stays on the second line even when no
        // user is shown.
        if (!currentUser.isEmpty()) {
            text.append("<b>").append(Loc.get("USER")).append(":</b> ").append(currentUser);
        }
        text.append("<br />");
        if (currentProject != null) {
            // The project appears through its toString().
            text.append("<b>").append(Loc.get("PROJECT")).append(":</b> ").append(currentProject);
        }
        text.append("</html>");
        userProjectLabel.setText(text.toString());
    }

    public static void displayError(String message) {
        // Every message kind is logged at info level before it is shown.
        logger.info("Error shown: " + message);
        showMessage(message, Colors.HIGHLIGHT_RED);
    }

    public static void displayWarning(String message) {
        logger.info("Warning shown: " + message);
        showMessage(message, WARNING_COLOR);
    }

    public static void displayConfirmation(String message) {
        logger.info("Confirmation shown: " + message);
        showMessage(message, Colors.HIGHLIGHT_GREEN);
    }

    /**
     * The text of the message on display; empty when none is shown.
     */
    public static String getDisplayedMessage() {
        // Reads the label directly, not through onFooter(). A message queued from another thread
        // is not returned until the event thread has applied it.
        Footer footer = instance;
        if (footer == null || !footer.messageLabel.isVisible()) {
            return "";
        }
        return footer.messageLabel.getText();
    }

    /**
     * Starts the working animation. Calls nest: the animation runs until stopWorking() has been
     * called as often as startWorking().
     */
    public static void startWorking() {
        onFooter(footer -> {
            // Only the step from 0 to 1 starts the animation. Nested calls just count.
            footer.workingCount++;
            if (footer.workingCount == 1 && !footer.workingIcons.isEmpty()) {
                // The first picture is shown at once, so the label is not empty during the first
                // 100 ms.
                footer.workingIconIndex = 0;
                footer.showNextWorkingIcon();
                footer.workingLabel.setVisible(true);
                footer.workingTimer.start();
            }
        });
    }

    public static void stopWorking() {
        onFooter(footer -> {
            // An unmatched stopWorking() leaves the count at 0. A later single startWorking()
            // still starts the animation.
            if (footer.workingCount > 0) {
                footer.workingCount--;
            }
            if (footer.workingCount == 0) {
                footer.workingTimer.stop();
                footer.workingLabel.setVisible(false);
            }
        });
    }

    /**
     * Shows the progress bar, starting at 0 %.
     */
    public static void showProgressBar() {
        onFooter(footer -> {
            if (footer.progressBar != null) {
                footer.progressBar.setValue(0);
                footer.progressBar.setVisible(true);
                // The layout is revalidated because a visibility change alters the space taken in
                // the row on the right.
                footer.revalidate();
            }
        });
    }

    public static void hideProgressBar() {
        onFooter(footer -> {
            if (footer.progressBar != null) {
                footer.progressBar.setVisible(false);
                footer.revalidate();
            }
        });
    }

    /**
     * Sets the progress in percent (0 to 100) and shows the progress bar.
     */
    public static void setProgressBarValue(double percent) {
        onFooter(footer -> {
            if (footer.progressBar != null) {
                footer.progressBar.setValue(percent);
                // The layout is revalidated only when the bar was hidden. Plain value updates only
                // repaint the bar.
                if (!footer.progressBar.isVisible()) {
                    footer.progressBar.setVisible(true);
                    footer.revalidate();
                }
            }
        });
    }

    /**
     * Shows or hides the button that points to entries in conflict with the server.
     */
    public static void setConflictedButtonVisible(boolean visible) {
        onFooter(footer -> footer.conflictedButton.setVisible(visible));
    }

    /**
     * Shows the name of the logged-in user; an empty name or null for nobody.
     */
    public static void updateUserLabel(String userName) {
        onFooter(footer -> {
            // Null is stored as an empty string, because updateUserProjectInformation() calls
            // isEmpty() on it.
            footer.currentUser = userName == null ? "" : userName;
            footer.updateUserProjectInformation();
        });
    }

    /**
     * Shows the loaded project; null for none.
     */
    public static void setCurrentProject(ProjectDataSet project) {
        onFooter(footer -> {
            footer.currentProject = project;
            footer.updateUserProjectInformation();
        });
    }

    /**
     * Shows the state of the sidebar in its button: whether the screen on display has help and
     * whether the sidebar is shown.
     */
    public static void updateSidebarButton(boolean available, boolean shown) {
        onFooter(footer -> {
            footer.sidebarAvailable = available;
            footer.sidebarShown = shown;
            footer.updateSidebarButtonIcon();
        });
    }

    private static void showMessage(String message, Color background) {
        onFooter(footer -> {
            footer.messageLabel.setText(message);
            footer.messageLabel.setBackground(background);
            footer.messageLabel.setForeground(Color.WHITE);
            footer.messageLabel.setVisible(true);
            footer.messageTimer.restart();
        });
    }

    private void showNextWorkingIcon() {
        if (workingIcons.isEmpty()) {
            return;
        }
        // The modulo makes the pictures cycle. With 8 icons, index 9 shows the second picture.
        workingLabel.setIcon(workingIcons.get(workingIconIndex % workingIcons.size()));
        workingIconIndex++;
    }

    private void updateSidebarButtonIcon() {
        ImageIcon icon;
        String fallback;
        if (!sidebarAvailable) {
            // Without help, the button shows the disabled icon with no tooltip and no fallback
            // text.
            icon = sidebarButtonHovered ? AbstractImages.FOOTER_DISABLEDSIDEBAR_HOVERED : AbstractImages.FOOTER_DISABLEDSIDEBAR;
            fallback = "";
            sidebarButton.setToolTipText(null);
        } else if (sidebarShown) {
            icon = sidebarButtonHovered ? AbstractImages.FOOTER_HIDESIDEBAR_HOVERED : AbstractImages.FOOTER_HIDESIDEBAR;
            fallback = Loc.get("HIDE_SIDEBAR");
            sidebarButton.setToolTipText(fallback);
        } else {
            icon = sidebarButtonHovered ? AbstractImages.FOOTER_SHOWSIDEBAR_HOVERED : AbstractImages.FOOTER_SHOWSIDEBAR;
            fallback = Loc.get("SHOW_SIDEBAR");
            sidebarButton.setToolTipText(fallback);
        }
        setIconOrText(sidebarButton, icon, fallback);
    }

    /**
     * A label acting as a button. It swaps to the hovered icon while the mouse is over it and
     * shows the fallback text when an image is not loaded.
     */
    private static JLabel createIconButton(ImageIcon icon, ImageIcon hoveredIcon, String fallback, String toolTip) {
        JLabel button = new JLabel();
        setIconOrText(button, icon, fallback);
        button.setToolTipText(toolTip);
        button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        button.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                setIconOrText(button, hoveredIcon, fallback);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setIconOrText(button, icon, fallback);
            }
        });
        return button;
    }

    /**
     * Shows the icon, or the text when the image file is missing.
     */
    private static void setIconOrText(JLabel label, ImageIcon icon, String fallback) {
        if (AbstractImages.isLoaded(icon)) {
            label.setIcon(icon);
            // The text is cleared so the label never shows icon and text together.
            label.setText(null);
        } else {
            label.setIcon(null);
            label.setText(fallback);
        }
    }

    /**
     * Runs the change on the event thread; without a footer (no main frame yet) it is dropped.
     */
    private static void onFooter(Consumer<Footer> change) {
        // The field is read once, so the check and the change use the same footer.
        Footer footer = instance;
        if (footer == null) {
            // Calls made before any footer exists are dropped, not queued.
            return;
        }
        // On the event thread the change runs immediately. Otherwise it is queued, so changes from
        // one thread apply in call order but after this method returns.
        if (SwingUtilities.isEventDispatchThread()) {
            change.accept(footer);
        } else {
            SwingUtilities.invokeLater(() -> change.accept(footer));
        }
    }
}
