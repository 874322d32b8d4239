/*
 * Adapts the code table editor's GUI calls to the project controller taken from the main frame at
 * construction. Reads turn stored entities into CodeTableValue rows, choosing hierarchic or flat
 * entity lists by the useParents flag. Inserts and updates both turn a CodeTableValue back into an
 * entity and pass it to the controller's save, while deletes go by numeric id. String ids from the
 * editor are parsed with Integer.valueOf, so they must be numeric when present.
 */
package com.soldaza.xbook_spring.controller;

import com.soldaza.xbook_spring.User;
import com.soldaza.xbook_spring.code_tables.AbstractCodeTableEntity;
import com.soldaza.xbook_spring.code_tables.AbstractHierarchicCodeTableEntity;
import com.soldaza.xbook_spring.services.AbstractBaseService;
import com.soldaza.xbook_spring.services.AbstractHierarchicService;

import de.fentalia.vetmed.xbook.api.database.manager.IBaseManager;
import de.fentalia.vetmed.xbook.api.database.manager.ISynchronisationManager;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ColumnTypeList;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.api.exception.ValueInUseException;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.AbstractMainFrame;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.code_table_editor.AbstractCodeTableEditor;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.code_table_editor.CodeTableEditorControllerInterface;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.code_table_editor.CodeTableValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CodeTableEditorSpringController implements CodeTableEditorControllerInterface {
    
    /**
     * Source of the table names returned by getAllCodeTables.
     */
    AbstractCodeTableEditor codeTableEditor;
    AbstractProjectSpringController controller;

	public CodeTableEditorSpringController(AbstractCodeTableEditor codeTableEditor) {
		this.codeTableEditor= codeTableEditor;
		// The cast requires the main frame's controller to be an AbstractProjectSpringController,
		// or construction fails with ClassCastException.
		this.controller = (AbstractProjectSpringController) AbstractMainFrame.getMainFrame().getController();
	}
	
	@Override
	public ArrayList<String> getAllCodeTables() {
		ArrayList<String> codeTables = new ArrayList<>();
		// Copies the mapping's keys into a new list, so callers can change the result without
		// touching the editor's mapping; the order follows the map's key iteration.
		codeTables.addAll(codeTableEditor.getMappingOfTableNames().keySet());
		return codeTables;
	}

	@Override
	public ArrayList<CodeTableValue> getValuesOfCodeTable(String tableName, boolean useParents) {
		ArrayList<CodeTableValue> values = new ArrayList<>();
		try {
			if (useParents) {
				List<AbstractHierarchicCodeTableEntity> entities = controller.getAllEntriesFromHierarchicCodeTable(tableName);
				for (AbstractHierarchicCodeTableEntity entity : entities) {
					CodeTableValue codeTableValue = new CodeTableValue();
					codeTableValue.setId(entity.getId());
					codeTableValue.setValue(entity.getValue());
					// A parent id is copied only when both the parent and its id are non-null, so
					// a root entry keeps no parent id.
					if (entity.getParent() != null) {
						if (entity.getParent().getId() != null) {
							codeTableValue.setParentId(entity.getParent().getId());
						}
					}
					codeTableValue.setVersion(entity.getVersion());
					values.add(codeTableValue);
				}
			} else {
				List<AbstractCodeTableEntity> entities = controller.getAllEntriesFromCodeTable(tableName);
				for (AbstractCodeTableEntity entity : entities) {
					CodeTableValue codeTableValue = new CodeTableValue();
					codeTableValue.setId(entity.getId());
					codeTableValue.setValue(entity.getValue());
					codeTableValue.setVersion(entity.getVersion());
					values.add(codeTableValue);
				}
			}
		} catch (StatementNotExecutedException | NotLoggedInException e) {
			throw new IllegalStateException("Could not load entries of code table " + tableName, e);
		}

		return values;
	}

	@Override
	public boolean checkIfTableContainsParentId(String tableName) {
		try {
			AbstractBaseService serviceForTableName = controller.getServiceForTableName(tableName);
			// A table counts as having parent ids only if its service is hierarchic; a null
			// service, or a lookup failure whose stack trace is printed, gives false.
			return serviceForTableName instanceof AbstractHierarchicService;
		} catch (NotLoggedInException | StatementNotExecutedException e) {
			e.printStackTrace();
		}
		return false;
	}

	private AbstractHierarchicCodeTableEntity getHierarchicEntity(String tableName, CodeTableValue codeTableValue) throws StatementNotExecutedException, NotLoggedInException {
		// Only getTableName is overridden, so the entity reports the requested table name.
		AbstractHierarchicCodeTableEntity entity = new AbstractHierarchicCodeTableEntity() {
			@Override
			public String getTableName() {
				return tableName;
			}
			
		};
		// A null or empty id leaves the entity's id unset; for example, "12" sets id 12, while
		// "abc" throws NumberFormatException.
		if (codeTableValue.getId() != null) {
			if (!codeTableValue.getId().isEmpty()) {
				entity.setId(Integer.valueOf(codeTableValue.getId()));
			}
		}

		entity.setValue(codeTableValue.getValue());
		entity.setUser(new User(Integer.valueOf(controller.getUserID())));
		// Null, empty and "0" all mean no parent; for example, "5" yields a parent stub that
		// carries only id 5 and whose table name is null.
		if (codeTableValue.getParentId() != null) {
			if(!codeTableValue.getParentId().isEmpty()) {
				if(!codeTableValue.getParentId().equals("0")) {
					entity.setParent(new AbstractHierarchicCodeTableEntity (Integer.valueOf(codeTableValue.getParentId())) {
						@Override
						public String getTableName() { return null; }
					});
				}
			}
		}
		return entity;
	}

	private AbstractCodeTableEntity getEntity(String tableName, CodeTableValue codeTableValue) throws StatementNotExecutedException, NotLoggedInException {
		AbstractCodeTableEntity entity = new AbstractCodeTableEntity() {
			@Override
			public String getTableName() {
				return tableName;
			}
		};
        
		if (codeTableValue.getId() != null) {
			if (!codeTableValue.getId().isEmpty()) {
				entity.setId(Integer.valueOf(codeTableValue.getId()));
			}
		}

		entity.setValue(codeTableValue.getValue());
		entity.setUser(new User(Integer.valueOf(controller.getUserID())));
		return entity;
	}

	@Override
	public void updateValueOfCodeTable(String tableName, CodeTableValue codeTableValue, boolean useParents, ArrayList<IBaseManager> managers) throws StatementNotExecutedException, IOException, NotLoggedInException {
		// Updates and inserts take the same path through saveCodeTableEntry; the managers list is
		// not used here.
		saveCodeTableEntry(tableName, codeTableValue, useParents);
	}

	private void deleteCodeTableEntry() {
	}

	private void checkIfValueIsUsed(String tableName, ArrayList<IBaseManager> managers, String valueToCheckFor) throws ValueInUseException {
		ArrayList<ColumnType> foundColumnTypes = new ArrayList<>();
		// Collects every column whose connected table name matches, first from the manager's own
		// data columns and then from each of its synchronisation managers.
		for (IBaseManager manager : managers) {
			// check for Datasets
			ColumnTypeList dataColumns = manager.getDataColumns();
			checkForConnectedTableName(tableName, dataColumns, foundColumnTypes);
			for (ISynchronisationManager syncManager : manager.getManagers()) {
				dataColumns = syncManager.getDataColumns();
				checkForConnectedTableName(tableName, dataColumns, foundColumnTypes);
			}
		}
		if (foundColumnTypes.size() != 0) {
		}
	}

	private void checkForConnectedTableName(String tableName, ColumnTypeList dataColumns, ArrayList<ColumnType> foundColumnTypes) {
		for (ColumnType columnType : dataColumns) {
			String connectedTableName = columnType.getConnectedTableName();
			// Calling equals on tableName means a column with no connected table never matches,
			// while a null tableName would throw NullPointerException.
			if (tableName.equals(connectedTableName)) {
				foundColumnTypes.add(columnType);
			}
		}
	}

	@Override
	public void insertValueOfCodeTable(String tableName, CodeTableValue codeTableValue, boolean useParents) throws StatementNotExecutedException, IOException, NotLoggedInException {
		saveCodeTableEntry(tableName, codeTableValue, useParents);
	}

	private void saveCodeTableEntry(String tableName, CodeTableValue codeTableValue, boolean useParents) throws StatementNotExecutedException, IOException, NotLoggedInException {
		// The flag decides between the hierarchic entity with its parent and the flat entity, so
		// it must match the table's kind.
		if (useParents) {
			AbstractHierarchicCodeTableEntity hierarchicEntity = getHierarchicEntity(tableName, codeTableValue);
			controller.save(hierarchicEntity);
		}
		else {
			AbstractCodeTableEntity entity = getEntity(tableName, codeTableValue);
			controller.save(entity);
		}
	}

	public void deleteValueOfCodeTable(String tableName, CodeTableValue codeTableValue) throws StatementNotExecutedException, IOException, NotLoggedInException {
		// The id must be a numeric string; a null or empty id makes Integer.valueOf throw
		// NumberFormatException before the controller is called.
		controller.deleteEntry(tableName, Integer.valueOf(codeTableValue.getId()));
	}
	
}
