package de.fentalia.vetmed.xbook.implementation.xbook.plausibilityCheck.common.rows;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.framework.swing.layout.StackLayout;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The row shown in the plausibility check for a task that found nothing wrong: the task name in
 * green and a short confirmation, laid out like the failed rows.
 */
public class PlausibilitySucceededRow extends JPanel {

    public PlausibilitySucceededRow(final String taskName) {
        super(new StackLayout());

        final JPanel wrapper = new JPanel(new BorderLayout());

        final JLabel compTaskName = new JLabel("<html><b>" + taskName + "</b></html>");
        compTaskName.setForeground(Colors.HIGHLIGHT_GREEN);
        // The fixed 220 by 40 size keeps the name column equally wide in every row, whatever the
        // task name's length.
        compTaskName.setPreferredSize(new Dimension(220, 40));
        wrapper.add(BorderLayout.WEST, ComponentHelper.wrapComponent(compTaskName, Color.WHITE, 0, 0, 0, 20));

        final JLabel compDetails = new JLabel(Loc.get("NO_INCONSISTENCIES_DETECTED"));
        wrapper.add(BorderLayout.CENTER, ComponentHelper.wrapComponent(compDetails, Color.WHITE, 4, 0, 4, 20));

        // This runs after both labels are added, so every wrapped part gets the white row body.
        ComponentHelper.colorAllChildren(wrapper, Color.WHITE, true);

        add(ComponentHelper.wrapComponent(wrapper, 4, 10, 4, 10));
        // The outer margin shows the content background around the white box.
        setBackground(Colors.CONTENT_BACKGROUND);
    }
}
