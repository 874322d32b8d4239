package de.fentalia.vetmed.xbook.api.gui.content;

import de.fentalia.vetmed.xbook.api.framework.swing.layout.StackLayout;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.api.gui.navigation.AbstractSubNavigation;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The content area of the main frame: the screen on display with its sub navigation and button
 * bar above it and the help sidebar at its right. Screens are switched through the static
 * methods, which work on the one content area of the main frame and may be called from any
 * thread.
 */
public class Content extends JPanel {

    private static final Logger logger = LogManager.getLogger(Content.class);

    private static final int SIDEBAR_WIDTH = 280;
    /** How many earlier screens setPreviousContent can go back to. */
    private static final int HISTORY_SIZE = 20;

    /**
     * The content area constructed last; the static methods act only on it.
     */
    private static Content instance;

    private final JPanel topArea;
    private final JPanel screenArea;
    private final JScrollPane sidebarArea;
    private final Deque<AbstractContent> history = new ArrayDeque<>();

    private AbstractContent currentContent;
    private SidebarPanel currentSidebar;
    private boolean sidebarVisible = true;

    /**
     * Creates the content area and makes it the one the static methods work on.
     */
    public Content() {
        super(new BorderLayout());
        setBackground(Colors.CONTENT_BACKGROUND);

        topArea = new JPanel(new StackLayout());
        topArea.setBackground(Colors.CONTENT_BACKGROUND);
        add(BorderLayout.NORTH, topArea);

        screenArea = new JPanel(new BorderLayout());
        screenArea.setBackground(Colors.CONTENT_BACKGROUND);
        add(BorderLayout.CENTER, screenArea);

        sidebarArea = new JScrollPane();
        sidebarArea.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, Colors.CONTENT_BACKGROUND.darker()));
        sidebarArea.getViewport().setBackground(Colors.SIDEBAR_BACKGROUND);
        sidebarArea.getVerticalScrollBar().setUnitIncrement(16);
        sidebarArea.setPreferredSize(new Dimension(SIDEBAR_WIDTH, 100));
        sidebarArea.setVisible(false);
        add(BorderLayout.EAST, sidebarArea);

        // Assigned last, once all areas exist, so static methods never reach a half-built area.
        instance = this;
    }

    /**
     * Shows the given screen; the screen shown before is remembered for setPreviousContent().
     */
    public static void setContent(AbstractContent newContent) {
        // Checked before posting, so a null screen is logged on the calling thread and never
        // reaches show().
        if (newContent == null) {
            logger.warn("No screen to display");
            return;
        }
        runOnEventThread(() -> {
            Content content = getInstance();
            if (content == null) {
                return;
            }
            // Showing the current screen again adds no history entry.
            if (content.currentContent != null && content.currentContent != newContent) {
                content.history.push(content.currentContent);
                // The newest screen sits at the head; beyond 20 entries the oldest are dropped
                // from the tail.
                while (content.history.size() > HISTORY_SIZE) {
                    content.history.removeLast();
                }
            }
            content.show(newContent);
        });
    }

    /**
     * Shows the screen that was on display before the current one again. Nothing happens if there
     * is none.
     */
    public static void setPreviousContent() {
        runOnEventThread(() -> {
            Content content = getInstance();
            if (content == null || content.history.isEmpty()) {
                return;
            }
            // Neither the popped screen nor the current one is pushed, so going back twice moves
            // two screens back rather than swapping between two.
            content.show(content.history.pop());
        });
    }

    /**
     * Forgets the screens shown so far, for example after a logout.
     */
    public static void clearHistory() {
        runOnEventThread(() -> {
            Content content = getInstance();
            if (content != null) {
                content.history.clear();
            }
        });
    }

    public static AbstractContent getCurrentContent() {
        // Read without switching threads, so from another thread it may not yet reflect a pending
        // setContent().
        Content content = instance;
        return content == null ? null : content.currentContent;
    }

    /**
     * Shows the given help in the sidebar instead of the help of the screen, for example the help
     * of the input field that has the focus.
     */
    public static void setSidebar(SidebarPanel sidebar) {
        runOnEventThread(() -> {
            Content content = getInstance();
            if (content != null) {
                content.showSidebar(sidebar);
            }
        });
    }

    /**
     * Shows or hides the sidebar as chosen by the user.
     */
    public static void setSidebarVisible(boolean visible) {
        runOnEventThread(() -> {
            Content content = getInstance();
            if (content != null) {
                content.sidebarVisible = visible;
                content.updateSidebarArea();
            }
        });
    }

    public static boolean isSidebarVisible() {
        Content content = instance;
        return content != null && content.sidebarVisible;
    }

    private static Content getInstance() {
        if (instance == null) {
            logger.warn("The content area does not exist yet");
        }
        return instance;
    }

    private void show(AbstractContent newContent) {
        // Builds the screen if needed, before its sub navigation and button bar are read below.
        newContent.ensureInitialised();
        currentContent = newContent;

        // The sub navigation is added before the button bar.
        topArea.removeAll();
        AbstractSubNavigation subNavigation = newContent.getSubNavigation();
        if (subNavigation != null) {
            topArea.add(subNavigation);
        }
        ButtonPanel buttonBar = newContent.getInitialisedButtonBar();
        if (buttonBar != null) {
            topArea.add(buttonBar);
        }

        screenArea.removeAll();
        screenArea.add(BorderLayout.CENTER, newContent);

        // Replaces any help set through setSidebar() with the screen's own.
        showSidebar(newContent.getSideBar());

        revalidate();
        repaint();
        // Runs after the screen is placed in the component tree and the new layout is requested.
        newContent.actionOnDisplay();
    }

    private void showSidebar(SidebarPanel sidebar) {
        currentSidebar = sidebar;
        // A null sidebar empties the viewport; updateSidebarArea() then hides the area.
        sidebarArea.setViewportView(sidebar);
        updateSidebarArea();
    }

    /**
     * The sidebar is shown when there is help to show and the user wants the sidebar or the screen
     * forces it.
     */
    private void updateSidebarArea() {
        // Example: with the sidebar hidden by the user, it is shown only if the screen forces it;
        // without help it is always hidden.
        boolean forced = currentContent != null && currentContent.forceSidebar();
        boolean available = currentSidebar != null;
        boolean shown = available && (sidebarVisible || forced);
        sidebarArea.setVisible(shown);
        Footer.updateSidebarButton(available, shown);
        revalidate();
        repaint();
    }

    /**
     * All switching runs on the event thread, which is why the history and the fields need no
     * locking.
     */
    private static void runOnEventThread(Runnable runnable) {
        ComponentHelper.runOnEventThread(runnable, "Switching the screen failed");
    }
}
