/*
 * Runs a subclass's plausibility tasks on a background thread and shows one result row per
 * finding, under a status banner with three states. runPlausibilityCheck first clears the old
 * result on the Swing event thread and waits for that to finish. It then calls taskCheck on each
 * task off the event thread and queues the matching row, plus a status refresh, back onto the
 * event thread. The shared everythingOk flag drives the banner: null means not run, true means
 * every task passed, and false means at least one failed. The footer progress bar is shown before
 * the run and hidden by a runnable queued after all the row runnables.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.plausibilityCheck.common;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.framework.swing.layout.StackLayout;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XImageButton;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XSubTitle;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTitle;
import de.fentalia.vetmed.xbook.api.gui.content.AbstractContent;
import de.fentalia.vetmed.xbook.api.gui.content.ButtonPanel;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Images;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;
import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;
import de.fentalia.vetmed.xbook.implementation.xbook.plausibilityCheck.common.rows.AbstractPlausibilityRowFailedEntry;
import de.fentalia.vetmed.xbook.implementation.xbook.plausibilityCheck.common.rows.AbstractPlausibilityRowFailedList;
import de.fentalia.vetmed.xbook.implementation.xbook.plausibilityCheck.common.rows.PlausibilitySucceededRow;
import de.fentalia.vetmed.xbook.implementation.xbook.plausibilityCheck.common.tasks.AbstractPlausibilityActivityEntry;
import de.fentalia.vetmed.xbook.implementation.xbook.plausibilityCheck.common.tasks.AbstractPlausibilityTask;
import de.fentalia.vetmed.xbook.implementation.xbook.plausibilityCheck.common.tasks.AbstractPlausibilityTaskHashMap;
import de.fentalia.vetmed.xbook.implementation.xbook.plausibilityCheck.common.tasks.AbstractPlausibilityTaskList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This panel displays the results of conducted plausibility checks.
 * 
 * Since the plausibility checks might take some time to be calculated, this panel runs them in a background thread. It then adds rows to its normally empty
 * <tt>resultContent</tt> panel. The rows contain information about each check. A common subclass of all rows is {@link AbstractPlausibilityRow}. A
 * row is either a {@link PlausibilitySucceededRow}, a {@link AbstractPlausibilityRowFailedEntry} or a {@link AbstractPlausibilityRowFailedList}.
 * 
 * To run a plausibility check, any subclass has to collect its tasks in a list to an {@link ArrayList} of {@link AbstractPlausibilityTask} objects. This
 * list is returned when <tt>getAvailableTasks</tt> is called. Each object is checked whether it's a {@link AbstractPlausibilityTaskHashMap}, a
 * {@link AbstractPlausibilityActivityEntry} or a {@link AbstractPlausibilityTaskList}. The different approaches are handled differently, so please consult
 * in-line comments when implementing subclasses.
 */
public abstract class AbstractPlausibilityCheckPanel<C extends AbstractController> extends AbstractContent {

  /**
   * Shared with subclasses, so messages from their code also come out under this class's name.
   */
  protected static final Logger logger = LoggerFactory.getLogger(AbstractPlausibilityCheckPanel.class);

  /**
   * Passed to each task's getFailedRow, so the failure rows can use it.
   */
  protected C                   controller;
  /**
   * Holds the result rows; it is emptied by clearResult and filled only from runnables on the
   * event thread.
   */
  protected JPanel              resultContent;
  /**
   * Holds exactly one status banner at a time, because updateStatus empties it before adding a new
   * one.
   */
  protected JPanel              statusWrapper;

  /**
   * A Boolean rather than a boolean, so that null can stand for "not run yet"; updateStatus maps
   * null, true and false to three different banners.
   */
  protected Boolean             everythingOk = null;

  public AbstractPlausibilityCheckPanel(final C controller) {
    // Assigned before init() runs, so anything that init triggers already sees the controller.
    this.controller = controller;
    init();
  }

  @Override
  protected JPanel getContent() {
    final JPanel wrapper = new JPanel(new BorderLayout());

    wrapper.add(BorderLayout.NORTH, new XTitle(Loc.get("PLAUSIBILITY_CHECK")));

    final JPanel content = new JPanel(new StackLayout());
    // Must exist before updateStatus is called on the next lines, because updateStatus empties and
    // refills it.
    statusWrapper = new JPanel(new StackLayout());
    content.add(statusWrapper);
    updateStatus();
    content.add(BorderLayout.NORTH, new XSubTitle(Loc.get("DETAILS")));
    resultContent = new JPanel(new StackLayout());
    content.add(resultContent);

    wrapper.add(BorderLayout.CENTER, content);

    ComponentHelper.colorAllChildren(wrapper, Colors.CONTENT_BACKGROUND);

    return wrapper;
  }

  /**
   * Replaces the banner with the one for the current value of everythingOk: white for not run,
   * green when no inconsistencies were found, red when some were. For example, right after
   * clearResult the flag is null, so the white "not run yet" banner is shown.
   */
  protected void updateStatus() {
    statusWrapper.removeAll();
    if (everythingOk == null) {
      statusWrapper.add(getStatusPanel(Loc.get("PLAUSIBILITY_CHECK_NOT_RUN_YET"), Color.WHITE, Color.BLACK));
    } else if (everythingOk) {
      statusWrapper.add(getStatusPanel(Loc.get("NO_INCONSISTENCIES_DETECTED"), Colors.HIGHLIGHT_GREEN, Color.WHITE));
    } else {
      statusWrapper.add(getStatusPanel(Loc.get("INCONSISTENCIES_DETECTED"), Colors.HIGHLIGHT_RED, Color.WHITE));
    }
    // Refreshes the panel so the swapped banner appears without waiting for some other repaint.
    statusWrapper.updateUI();
  }

  /**
   * Builds a banner of centred bold text on a coloured background. It is wrapped twice: the inner
   * wrap adds padding in the same colour so the band is taller than the text, and the outer wrap
   * adds a margin around the coloured band.
   */
  private JPanel getStatusPanel(final String text, final Color bgColor, final Color fgColor) {

    final JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    final JLabel label = new JLabel(text);
    label.setForeground(fgColor);
    label.setFont(Fonts.FONT_BIG_BOLD);
    statusPanel.add(label);
    ComponentHelper.colorAllChildren(statusPanel, bgColor, true);

    final JPanel wrappedStatusPanel = ComponentHelper.wrapComponent(statusPanel, bgColor, 6, 0, 6, 0);

    return ComponentHelper.wrapComponent(wrappedStatusPanel, 10, 50, 30, 50);
  }

  /**
   * Returns right away. All task work runs on a new thread, and every change to Swing components
   * is handed to the event thread.
   */
  public void runPlausibilityCheck() {

    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        Footer.startWorking();
        Footer.showProgressBar();
      }
    });

    new Thread(new Runnable() {
      @Override
      public void run() {

        try {
          // invokeAndWait blocks until the old rows are removed. Because every later row is added
          // with invokeLater, which queues after this, a new run never mixes its rows with the
          // previous ones.
          SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
              clearResult();
            }
          });

          // Set after clearResult has reset it to null. It is only switched to false, by a failing
          // task's runnable, so it stays true only if every task passes.
          everythingOk = true;
          // getAvailableTasks and each taskCheck run on this background thread, not on the event
          // thread, so a slow check does not freeze the window.
          for (final AbstractPlausibilityTask task : getAvailableTasks()) {
            // Copied into a final local so that the runnable below, which runs later on the event
            // thread, can read this task's result.
            final boolean b = task.taskCheck();

            SwingUtilities.invokeLater(new Runnable() {
              @Override
              public void run() { // executed by EDT!!!

                // One runnable is queued per task, and the event thread runs them in queue order,
                // so rows appear in the same order as the task list.
                if (b) {
                  // No problems in this category have been found. Adding a
                  // PlausibilitySucceededRow.

                  final PlausibilitySucceededRow row = new PlausibilitySucceededRow(task.taskName);

                  resultContent.add(ComponentHelper.wrapComponent(row, 2, 0, 2, 0));

                } else {
                  // Any failed task, including one of a type not handled below, turns the banner
                  // red.
                  everythingOk = false;

                  // There are problems within this category. There has to be one
                  // row per collection of connected entries, either a
                  // PlausibilityRowFailedList or a PlausibilityRowFailedEntry.

                  if (task instanceof AbstractPlausibilityTaskHashMap) {

                    // =============================================================================
                    // HASHMAP, mostly tasks on entries.
                    // The value is a list of keys of failed entries.
                    // Every key in this hashmap requires one row that summarizes
                    // the failed entries in one table row.
                    // =============================================================================

                    final AbstractPlausibilityTaskHashMap ttask = (AbstractPlausibilityTaskHashMap) task;

                    // Each map key gets its own row, built from that key and its list of keys. For
                    // example, a map with two keys produces two failure rows for this one task.
                    final HashMap<?, ArrayList<Key>> concernedEntry = ttask.concernedEntries;

                    for (final Map.Entry<?, ArrayList<Key>> arrayListEntry : concernedEntry.entrySet()) {
                      try {
                        final AbstractPlausibilityRowFailedEntry row = ttask.getFailedRow(controller, task.taskName, task.errorMessage, arrayListEntry.getKey(),
                                                                                          arrayListEntry.getValue());
                        resultContent.add(ComponentHelper.wrapComponent(row, 2, 0, 2, 0));

                      } catch (final NotLoggedInException e) {
                        // Only the row for this key is lost; the loop goes on with the remaining
                        // keys.
                        logger.error("Exception", e);
                      }
                    }

                  } else if (task instanceof AbstractPlausibilityActivityEntry) {

                    // =============================================================================
                    // ACTIVITY ENTRY: the task itself creates the row for its
                    // failed entry.
                    // =============================================================================
                    final AbstractPlausibilityActivityEntry ttask = (AbstractPlausibilityActivityEntry) task;

                    try {
                      // Exactly one row is added for this task, and the task builds it itself.
                      final AbstractPlausibilityRowFailedEntry row = ttask.getFailedRow(controller, task.taskName, task.errorMessage);
                      resultContent.add(ComponentHelper.wrapComponent(row, 2, 0, 2, 0));

                    } catch (final NotLoggedInException e) {
                      logger.error("Exception", e);
                    }

                  } else if (task instanceof AbstractPlausibilityTaskList) {

                    // =============================================================================
                    // LIST: one row for all concerned entries.
                    // =============================================================================
                    final AbstractPlausibilityTaskList ttask = (AbstractPlausibilityTaskList) task;

                    try {
                      // All of the task's concerned entries go into one row, however many there
                      // are.
                      final AbstractPlausibilityRowFailedList row = ttask.getFailedRow(controller, task.taskName, task.errorMessage, ttask.concernedEntries);
                      resultContent.add(ComponentHelper.wrapComponent(row, 2, 0, 2, 0));

                    } catch (final NotLoggedInException e) {
                      logger.error("Exception", e);
                    }

                  } else {
                    // A failed task of an unhandled type adds no row, but it has still set
                    // everythingOk to false.
                    logger.warn("Found data type not covered by if-clause in AbstractPlausibilityCheckPanel.");
                  }
                }

                // Called after every task, so the banner updates while the run is still going.
                updateStatus();
              }
            });
          }

          // Queued after all the row runnables, so the progress bar is hidden only once every row
          // has been added.
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              Footer.hideProgressBar();
              Footer.stopWorking();
            }
          });

        } catch (InterruptedException | InvocationTargetException e) {
          e.printStackTrace();
        }
      }
    }).start();
  }

  /**
   * Resets the panel to the "not run yet" state. Besides the Clear button, runPlausibilityCheck
   * calls this on the event thread at the start of each run.
   */
  protected void clearResult() {
    everythingOk = null;
    updateStatus();
    resultContent.removeAll();
    resultContent.updateUI();
  }

  @Override
  public ButtonPanel getButtonBar() {
    final ButtonPanel panel = new ButtonPanel();

    panel.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_EXECUTE, Loc.get("EXECUTE"), 2.0, new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        // Starts a full new run; it does not wait for an earlier run to finish.
        runPlausibilityCheck();
      }
    });

    panel.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_CLEAR, Loc.get("CLEAR"), new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        clearResult();
      }
    }).setStyle(XImageButton.Style.GRAY);

    return panel;
  }

  @Override
  public SidebarPanel getSideBar() {
    final SidebarPanel sidebar = new SidebarPanel();

    sidebar.addTitle(Loc.get("PLAUSIBILITY_CHECK"));
    sidebar.addTextBlock(Loc.get("PLAUSIBILITY_CHECK_DESCRIPTION"));

    return sidebar;
  }

  @Override
  public boolean forceSidebar() {
    return false;
  }

  /**
   * Called on the background thread at the start of each run; the element types decide which
   * branch builds the rows.
   */
  public abstract ArrayList<AbstractPlausibilityTask> getAvailableTasks();

  @Override
  public void actionOnDisplay() {
    super.actionOnDisplay();
    // The check starts automatically every time the panel is displayed, not only when Execute is
    // pressed.
    runPlausibilityCheck();
  }
}
