package de.fentalia.vetmed.xbook.api.gui.sidebar;

import de.fentalia.vetmed.xbook.api.framework.swing.layout.StackLayout;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XSubTitle;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTextBlock;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTitle;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Help panel shown in the sidebar at the right of the content: titles, subtitles and text blocks
 * stacked from top to bottom.
 */
public class SidebarPanel extends JPanel {

    public SidebarPanel() {
        super(new StackLayout());
        setBackground(Colors.SIDEBAR_BACKGROUND);
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    /**
     * Creates a sidebar that starts with the given title.
     */
    public SidebarPanel(String title) {
        // The title is added first, so it gets no space above it.
        this();
        addTitle(title);
    }

    /**
     * Creates a sidebar with the given title and a text block below it.
     */
    public SidebarPanel(String title, String text) {
        this(title);
        addTextBlock(text);
    }

    public void addTitle(String title) {
        addElement(new XTitle(title), 10, 6);
    }

    public void addSubTitle(String subTitle) {
        addElement(new XSubTitle(subTitle), 8, 4);
    }

    public void addTextBlock(String text) {
        XTextBlock block = new XTextBlock(text);
        block.setLineWrap(true);
        block.setWrapStyleWord(true);
        block.setEditable(false);
        // No space above, so a text block sits right under the title before it. A title followed
        // by text gives 6 + 0 = 6 px between them.
        addElement(block, 0, 6);
    }

    private void addElement(JComponent component, int top, int bottom) {
        component.setBackground(Colors.SIDEBAR_BACKGROUND);
        // Each element gets its own wrapper, so the margin border does not replace a border the
        // component already has.
        JPanel wrapper = new JPanel(new StackLayout());
        wrapper.setBackground(Colors.SIDEBAR_BACKGROUND);
        // The first element needs no space above it.
        int space = getComponentCount() == 0 ? 0 : top;
        wrapper.setBorder(BorderFactory.createEmptyBorder(space, 0, bottom, 0));
        wrapper.add((Component) component);
        add(wrapper);
        // Lets elements added after the panel is shown be laid out.
        revalidate();
    }
}
