package com.soldaza.xbook_spring.gui.listing;

import com.soldaza.xbook_spring.controller.AbstractProjectSpringController;
import com.soldaza.xbook_spring.filter.SearchRequest;
import com.soldaza.xbook_spring.services.AbstractBaseService;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.database.manager.BaseEntryManager;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.exception.NoRightException;
import de.fentalia.vetmed.xbook.api.exception.NotLoadedException;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.api.framework.swing.table.CustomTableModel;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XImageButton;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTable;
import de.fentalia.vetmed.xbook.api.gui.content.ButtonPanel;
import de.fentalia.vetmed.xbook.api.gui.content.Content;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.listing.AbstractFilter;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.listing.AbstractFilterRow;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.listing.Listing;

import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Extended listing for the spring listings, that provide the search functionality by the api.
 *
 */
public class OnlineSpringListing extends Listing {

	private static final Logger logger = LogManager.getLogger(OnlineSpringListing.class);
	/** The data export result or null. */
	protected ExportResult exportResult;

	/**
	 * Instantiates a new online spring listing.
	 */
	public OnlineSpringListing() {
		super();
	}

	/**
	 * Instantiates a new online spring listing.
	 *
	 * @param manager the manager
	 */
	public OnlineSpringListing(BaseEntryManager manager) {
		super(manager);
	}

	/**
	 * Fill table with data.
	 *
	 * @param doUpdateFilter the do update filter
	 */
	@Override
	public void fillTableWithData(boolean doUpdateFilter) {
		// Only one thread fills the table at a time; a second caller waits here until the running
		// load calls notifyAll, and numbersOfThread counts threads inside this method.
		synchronized (syncObj) {
			numbersOfThread++;
			while (dataBeingLoaded) {
				try {
					syncObj.wait();
				} catch (InterruptedException e1) {
					logger.error(e1);
				}
			}
			dataBeingLoaded = true;
			createTable();
			// Clearing the model before loading lets a restarted or stopped load start from an
			// empty table.
			table.setModel(new CustomTableModel(null, 0));// reset the model so we can restart/stop
		}
		try {
			ExportResult res;
			SwingUtilities.invokeLater(Footer::showProgressBar);
			res = getData();

			// Custom content is added before the model is built, so the model's headline count and
			// row count include it.
			addCustomContentToData(res);
			// The shown table is changed on the event thread, where Swing paints and sorts it.
			ComponentHelper.runOnEventThread(() -> {
				table.setModel(createTableModel(res));
				refreshColumnVisibility(table);
				updateNumberOfElementsLabel();
			}, "Showing the loaded entries failed");
		} catch (NotLoggedInException | NotLoadedException | StatementNotExecutedException | NoRightException ex) {
			logger.error(ex);
		} finally {
			finishLoading();
		}
		// Sorting and column sizing run on the event thread after the new model is set, because
		// Swing components must be changed there.
		SwingUtilities.invokeLater(() -> {
			table.adjustColumns();
			((XTable.XTableSorter) table.getRowSorter()).sort();
			refreshColumnVisibility(table);
		});
	}

	@Override
	public void applyFilter(boolean doUpdate) {
		// The data is only reloaded when a filter with at least one row exists for the selected
		// manager; the buttons and label are updated in every case.
		AbstractFilter filter = filters.get(getSelectedManager());
		if (doUpdate && filter != null && filter.getAllFilterRows().isEmpty() == false) {
			updateData(false);
		}
		handleFilterButtonsApplyFilter(filter);
		updateNumberOfElementsLabel();
	}

	/**
	 * Gets the service.
	 *
	 * @return the service
	 * @throws StatementNotExecutedException the statement not executed exception
	 * @throws NotLoggedInException          the not logged in exception
	 */
	private AbstractBaseService getService() throws StatementNotExecutedException, NotLoggedInException {
		AbstractProjectSpringController controller = (AbstractProjectSpringController) mainFrame.getController();

		return controller.getServiceForTableName(getTableName());
	}

	/**
	 * Open filter.
	 */
	@Override
	protected void openFilter() {
		doFilterBackup();
		// A filter screen is created once per manager and reused on later openings.
		if (filters.get(getSelectedManager()) == null) {
			filters.put(getSelectedManager(), new OnlineSpringFilter(this, getSelectedManager()));
		}
		Content.setContent(filters.get(getSelectedManager()));
		filterButton.setStyle(XImageButton.Style.GREEN);
		filterButton.setLabel("<html><b>" + Loc.get("ACTIVE_FILTER") + "!</b></html>");
		filterRevertButton.setStyle(XImageButton.Style.RED);
	}

	/**
	 * Gets the data and updates the ExportResult.
	 *
	 * @return the data
	 * @throws NotLoadedException            the not loaded exception
	 * @throws NotLoggedInException          the not logged in exception
	 * @throws NoRightException              the no right exception
	 * @throws StatementNotExecutedException the statement not executed exception
	 */
	protected ExportResult getData() throws NotLoadedException, NotLoggedInException, NoRightException, StatementNotExecutedException {
		// Without filter rows the previously stored data is returned unchanged, so data loaded by
		// "load all" stays visible.
		AbstractFilter filter = filters.get(getSelectedManager());
		if (filter != null && filter.getAllFilterRows().isEmpty() == false) {
			data = getFilteredData(filter);
		}
		// Never returns null: a missing result becomes an empty ExportResult.
		if (data == null) {
			return new ExportResult();
		}
		return data;
	}

	/**
	 * Returns the filtered services result.
	 *
	 * @param filter the filter
	 * @return the filtered data
	 */
	private ExportResult getFilteredData(AbstractFilter filter) {
		filter.resetAllFilterManagerToRemove();
		ArrayList<AbstractFilterRow> filterRows = filter.getAllFilterRows();

		SearchRequest searchRequest = new SearchRequest();
		// Every filter row must be an AbstractSpringFilterRow; each adds its own criterion to the
		// shared request.
		for (AbstractFilterRow filterRow : filterRows) {
			((AbstractSpringFilterRow) filterRow).fillSearchRequest(searchRequest);
		}

		try {
			AbstractBaseService service = getService();
			List<Object> all = service.findAll(searchRequest);
			return service.getMapper().mapFromEntitiesToExportResult(all);

		} catch (NotLoggedInException | StatementNotExecutedException | IOException e) {
			Footer.displayError(e.getMessage());
			logger.error(e);
		}
		// On a service error the user sees the message and gets an empty result instead of an
		// exception.
		return new ExportResult();
	}

	/**
	 * Load all the entries of the table, without filtering.
	 */
	private void loadAllEntries() {
		resetFilterButtons();
		// Data is emptied first so a failed request leaves an empty table rather than stale rows.
		data = new ExportResult();
		try {
			AbstractBaseService service = getService();
			List<Object> all = service.findAll();
			data = service.getMapper().mapFromEntitiesToExportResult(all);
		} catch (NotLoggedInException | StatementNotExecutedException | IOException e) {
			Footer.displayError(e.getMessage());
			logger.error(e);
		}
		updateData(false);
	}

	/**
	 * Gets the button bar.
	 *
	 * @return the button bar
	 */
	@Override
	public ButtonPanel getButtonBar() {
		ButtonPanel buttonPanel = super.getButtonBar();

		// add the load all button to the button bar
		XImageButton loadAll = buttonPanel.addImageButton(ButtonPanel.Position.NORTH_CENTER, null, Loc.get("LOAD_ALL"), 0,
				e -> loadAllEntries());
		loadAll.setLabel(Loc.get("LOAD_ALL"));
		// The button takes the filter button's height so both line up in the bar.
		loadAll.setPreferredSize(new Dimension(130, filterButton.getPreferredSize().height));

		return buttonPanel;
	}

	/**
	 * Gets the number of entries.
	 *
	 * @return the number of entries
	 * @throws NotLoadedException            the not loaded exception
	 * @throws StatementNotExecutedException the statement not executed exception
	 * @throws NotLoggedInException          the not logged in exception
	 */
	@Override
	protected int getNumberOfEntries() throws NotLoadedException, StatementNotExecutedException, NotLoggedInException {
		// Always zero; the number of entries shown comes from the loaded data rather than from
		// this count.
		return 0;
	}

	/**
	 * Reset filter.
	 */
	@Override
	public void resetFilter() {
		resetFilterButtons();
		updateNumberOfElementsLabel();
		// Emptying the data before reloading makes the unfiltered listing show no rows until "load
		// all" is used.
		data = new ExportResult();
		updateData(false);
	}

	/**
	 * Update data.
	 *
	 * @param doUpdateFilter determines, if the data configured in the filter view should also be updated
	 */
	@Override
	protected void updateData(boolean doUpdateFilter) {
		// A fresh thread loads the data off the event thread; stopFetchingData asks a load already
		// running to stop.
		stopFetchingData = true;
		new Thread(() -> {
			Footer.startWorking();
			fillTableWithData(doUpdateFilter);
			numberOfChangedEntries = 0;
			updateUpdateListButton();
			Footer.stopWorking();
		}).start();
	}

}
