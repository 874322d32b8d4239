package de.fentalia.vetmed.xbook.api.gui.navigation;

import de.fentalia.vetmed.xbook.api.framework.swing.layout.WrapLayout;
import de.fentalia.vetmed.xbook.api.gui.IMainFrame;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.AbstractImages;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;

import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * The bar below the main navigation that a screen can show to switch between related screens.
 * The elements are created once, in the constructor, by createContent().
 */
public abstract class AbstractSubNavigation extends JPanel {

    protected IMainFrame mainFrame;

    /**
     * The elements in display order; set by the constructor, so subclass constructors can use
     * them after the super call.
     */
    protected ArrayList<SubNavigationElement> elements;

    public AbstractSubNavigation(IMainFrame mainFrame) {
        // createLayout() is static because it runs in the super call, before the instance exists.
        super(createLayout());
        this.mainFrame = mainFrame;
        setBackground(Colors.BOOK_COLOR);
        // createContent() runs inside this constructor, before subclass field initializers and
        // constructor bodies have run. It must not rely on subclass fields.
        elements = createContent();
        // A null result adds nothing and leaves elements null.
        if (elements != null) {
            for (SubNavigationElement element : elements) {
                add(element);
            }
        }
    }

    /**
     * Elements side by side without gaps, wrapped into further rows when the window is too narrow.
     */
    private static WrapLayout createLayout() {
        WrapLayout layout = new WrapLayout();
        // Zero gaps put the elements edge to edge, in rows as well as columns.
        layout.setHgap(0);
        layout.setVgap(0);
        return layout;
    }

    /**
     * Creates the elements in the order they are shown.
     */
    protected abstract ArrayList<SubNavigationElement> createContent();

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        ImageIcon background = AbstractImages.SUB_NAVIGATION_BACKGROUND;
        // Without a loaded image only the book color set as background shows.
        if (AbstractImages.isLoaded(background)) {
            g.drawImage(background.getImage(), 0, 0, getWidth(), getHeight(), this);
        }
    }
}
