package com.soldaza.carebook.gui.project;

import com.soldaza.carebook.database.managers.CBProjectManager;
import com.soldaza.xbook_spring.gui.project.AbstractSpringProjectOverview;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.project.AbstractProjectOverview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CBProjectOverview extends AbstractSpringProjectOverview {

    @Override
    protected void addCustomRows(HashMap<Key, ArrayList<CustomRow>> arrayListHashMap) {
        // No change here
    }

    @Override
    public ArrayList<CustomRow> getCustomRows() {
        // No change here
        return new ArrayList<>();
    }

    @Override
    protected void addCustomRowsAfterProjectName(HashMap<Key, ArrayList<AbstractProjectOverview.CustomRow>> hashMap) {
        addActivityNumberCustomRow(hashMap);
    }

    @Override
    public ArrayList<CustomRow> getCustomRowsAfterProjectName(ProjectDataSet project, int prefSize) {
        ArrayList<CustomRow> c = new ArrayList<>();
        c.add(getActivityNumberCustomRow(project));
        return c;
    }

    /**
     * Shows the project number from the first row of the "project" table. With a null project, no
     * such table, or an empty table, it falls back to an empty row with the same label.
     */
    private CustomRow getActivityNumberCustomRow(ProjectDataSet project) {

        if (project != null) {
            List<DataTableOld> projectTables = project.getTablesList();

            // Get the project table
            for (DataTableOld table : projectTables) {
                if (table.getTableName().equals("project")) {
                    // Use the project number of the first row
                    Iterator<DataRow> iterator = table.iterator();
                    // This loop returns on its first pass, so only the first row is used.
                    while (iterator.hasNext()) {
                        DataRow row = iterator.next();
                        return new CustomRow(Loc.get("PROJECT_NUMBER"), 160, new OneColumnRow(row.get(CBProjectManager.PROJECT_NUMBER)));
                    }
                }
            }
        }

        return new CustomRow(Loc.get("PROJECT_NUMBER"), 160, new OneColumnRow(""));
    }

    /**
     * Unlike the single-project row above, this adds one row for every row of the project table,
     * and adds nothing when there is no such table.
     */
    private void addActivityNumberCustomRow(HashMap<Key, ArrayList<CustomRow>> projectRows) {
        // For every project add a row with the project number of each of its project table rows
        for (ProjectDataSet project : this.projects) {
            // Assumes the map already has a list for every key in projects; a missing key gives
            // null and fails on add.
            ArrayList<CustomRow> customRows = projectRows.get(project.getProjectKey());

            List<DataTableOld> projectTables = project.getTablesList();

            // Get the project table
            for (DataTableOld table : projectTables) {
                if (table.getTableName().equals("project")) {
                    for (Iterator<DataRow> iterator = table.iterator(); iterator.hasNext(); ) {
                        DataRow row = iterator.next();
                        customRows.add(
                                new CustomRow(Loc.get("PROJECT_NUMBER"), 160,
                                        new OneColumnRow(row.get(CBProjectManager.PROJECT_NUMBER)))
                        );
                    }
                }
            }
        }

    }

}
