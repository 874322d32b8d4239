package de.fentalia.vetmed.xbook.api.gui.content;

import de.fentalia.vetmed.xbook.api.gui.navigation.AbstractSubNavigation;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.AbstractMainFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * A screen shown in the content area of the main frame. Subclasses build the screen in
 * getContent() and may add a button bar, a help sidebar and a sub navigation. init() builds the
 * screen: first the button bar, then the content, so getContent() may use buttons created by
 * getButtonBar(). Content.setContent(...) calls init() if the subclass has not done so.
 */
public abstract class AbstractContent extends JPanel {

    /**
     * The panel that holds the screen built by getContent(); it exists before getContent() runs.
     */
    protected JPanel content;

    /** The main frame the screen is shown in. */
    protected AbstractMainFrame<?> mainFrame;

    /** The button bar created by init(); null if the screen has none. */
    protected ButtonPanel buttonBar;

    private boolean initialised;

    public AbstractContent() {
        super(new BorderLayout());
        // Holds whatever getMainFrame() returns when the screen is constructed; it is not looked
        // up again later.
        mainFrame = AbstractMainFrame.getMainFrame();
        setBackground(Colors.CONTENT_BACKGROUND);
    }

    /**
     * Builds the screen: the button bar, then the content, placed in a vertically scrolling area.
     */
    protected void init() {
        // init() may run more than once. removeAll() drops the scroll area of an earlier run, and
        // content is replaced, so references to the old panel go stale.
        removeAll();
        content = new JPanel(new BorderLayout());
        content.setBackground(Colors.CONTENT_BACKGROUND);
        // Set before getButtonBar() and getContent() run, so a call to ensureInitialised() from
        // them does not start init() again.
        initialised = true;

        // Must come before getContent(), which may use the buttons created here.
        buttonBar = getButtonBar();
        JPanel panel = getContent();
        // A null panel leaves the screen empty.
        if (panel != null) {
            content.add(BorderLayout.CENTER, panel);
        }

        JScrollPane scrollPane = new JScrollPane(new ScrollableView(content));
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.getViewport().setBackground(Colors.CONTENT_BACKGROUND);
        // Matches ScrollableView's unit increment of 16 pixels; the value set on the bar takes
        // precedence over the view's.
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);
        add(BorderLayout.CENTER, scrollPane);
        revalidate();
        repaint();
    }

    /**
     * Builds the panel of the screen.
     */
    protected abstract JPanel getContent();

    /**
     * Creates the button bar shown above the screen; null for none.
     */
    public ButtonPanel getButtonBar() {
        return null;
    }

    /**
     * Creates the help shown in the sidebar while the screen is on display; null for none.
     */
    public SidebarPanel getSideBar() {
        return null;
    }

    /**
     * Whether the sidebar is shown for this screen even when the user has hidden the sidebar.
     */
    public boolean forceSidebar() {
        return false;
    }

    /**
     * Runs each time the screen is put on display. By default the screen is laid out again, so it
     * shows changes made while it was hidden.
     */
    public void actionOnDisplay() {
        revalidate();
        repaint();
    }

    /**
     * The sub navigation shown above the screen; null for none.
     */
    public AbstractSubNavigation getSubNavigation() {
        return null;
    }

    /**
     * Builds the screen unless init() has already run.
     */
    void ensureInitialised() {
        // Content.show() calls this, so a screen that already ran init() itself is not built
        // twice.
        if (!initialised) {
            init();
        }
    }

    /**
     * The button bar created by init().
     */
    ButtonPanel getInitialisedButtonBar() {
        return buttonBar;
    }

    /**
     * The view of the scroll area: always as wide as the visible area (no horizontal scrolling)
     * and at least as high, so short screens fill the area and long ones scroll.
     */
    private static class ScrollableView extends JPanel implements Scrollable {

        ScrollableView(JPanel content) {
            super(new BorderLayout());
            setBackground(Colors.CONTENT_BACKGROUND);
            add(BorderLayout.CENTER, content);
        }

        @Override
        public Dimension getPreferredScrollableViewportSize() {
            return getPreferredSize();
        }

        @Override
        public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
            return 16;
        }

        @Override
        public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
            // One page scrolls the visible size minus 16 pixels, keeping one unit of overlap; e.g.
            // a 500-pixel high view moves 484.
            return orientation == SwingConstants.VERTICAL ? visibleRect.height - 16 : visibleRect.width - 16;
        }

        @Override
        public boolean getScrollableTracksViewportWidth() {
            // The content shrinks with the viewport, so no horizontal scroll bar ever appears.
            return true;
        }

        @Override
        public boolean getScrollableTracksViewportHeight() {
            // Stretches to the viewport only while the viewport is taller: a 600-pixel viewport
            // with 400-pixel content fills the area, while 400 with 600 scrolls.
            return getParent() instanceof JViewport && getParent().getHeight() > getPreferredSize().height;
        }
    }
}
