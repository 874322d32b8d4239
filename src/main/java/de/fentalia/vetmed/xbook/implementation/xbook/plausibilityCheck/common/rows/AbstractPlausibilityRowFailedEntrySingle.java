/*
 * Detail display for a failure row whose entries can be opened. It shows the bold error message,
 * then the optional value text. When keys are present, it adds a "related entry" label and one
 * clickable link per concerned key. Hovering over a link makes its text bold. A click passes that
 * link's key to actionOnMouseClickedOnEntry, which subclasses implement, for example with the
 * stored manager.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.plausibilityCheck.common.rows;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.framework.swing.layout.DynamicGridLayout;
import de.fentalia.vetmed.xbook.api.framework.swing.layout.StackLayout;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;
import de.fentalia.vetmed.xbook.api.network.Serialisable;
import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractBaseEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.plausibilityCheck.common.AbstractPlausibilityCheckPanel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An implementation of the {@link AbstractPlausibilityRowFailedEntry} that is able to handle a {@link AbstractBaseEntryManager} object.
 */
public abstract class AbstractPlausibilityRowFailedEntrySingle<C extends AbstractController, M extends AbstractBaseEntryManager, T, K extends Serialisable> extends
    AbstractPlausibilityRowFailedEntry<C, T, K> {

  protected static final Logger logger = LoggerFactory.getLogger(AbstractPlausibilityRowFailedEntrySingle.class);
  /**
   * Stored for subclasses. It is assigned after the super constructor returns.
   */
  protected M              manager;

  public AbstractPlausibilityRowFailedEntrySingle(final C controller, final AbstractPlausibilityCheckPanel plausiCheck, final M manager, final String taskName,
                                                  final String errorMessage, final T duplicatedEntry, final ArrayList<K> concernedKeys) {
    super(controller, plausiCheck, taskName, errorMessage, duplicatedEntry, concernedKeys);
    this.manager = manager;
  }

  @Override
  protected JComponent getDetailDisplay() {
    final JPanel wrapper = new JPanel(new StackLayout());

    // Error message.
    wrapper.add(new JLabel("<html><b>" + errorMessage + "</b></html>"));

    // Offending values.
    if (getConcernedValueRepresentation() != null) {
      wrapper.add(new JLabel("<html>" + getConcernedValueRepresentation() + "</html>"));
    }

    // Links to the specific entries that the check applies to.

    if (concernedKeys != null) {

      final JPanel links = new JPanel(new DynamicGridLayout(new Dimension(10, 10)));
      links.add(ComponentHelper.wrapComponent(new JLabel("<html><b>" + Loc.get("RELATED_ENTRY") + ":</b></html>"), 0, 10, 0, 0));

      for (int i = 0; i < concernedKeys.size(); i++) {
        // Copied into a final local so that each link's listener keeps the key for its own
        // position in the list.
        final K key = concernedKeys.get(i);

        // Every link has the same text, so the links differ only in their order. For example,
        // three keys give three identical "[ open entry ]" links, and the second one opens the
        // second key.
        final String text = "[ " + Loc.get("OPEN_ENTRY") + " ]";

        final JLabel keyLabel = new JLabel(getLinkText(text, false));
        keyLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        keyLabel.addMouseListener(new MouseAdapter() {
          @Override
          public void mouseEntered(final MouseEvent e) {
            keyLabel.setText(getLinkText(text, true));
          }

          @Override
          public void mouseExited(final MouseEvent e) {
            keyLabel.setText(getLinkText(text, false));
          }

          @Override
          public void mouseClicked(final MouseEvent e) {
            actionOnMouseClickedOnEntry(key);
          }
        });

        links.add(ComponentHelper.wrapComponent(keyLabel, 0, 10, 0, 0));
      }

      wrapper.add(ComponentHelper.wrapComponent(links, 6, 0, 0, 0));
    }

    ComponentHelper.colorAllChildren(wrapper, Colors.CONTENT_BACKGROUND, true);

    return wrapper;
  }

  /**
   * Both states are underlined so the label looks like a link; the hovered state is also bold.
   */
  private String getLinkText(final String s, final boolean isHovered) {
    if (isHovered) {
      return "<html><u><b>" + s + "</b></u></html>";
    } else {
      return "<html><u>" + s + "</u></html>";
    }
  }

  protected abstract void actionOnMouseClickedOnEntry(K entryKey);
}
