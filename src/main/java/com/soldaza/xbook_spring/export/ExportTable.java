/*
 * Exports one entity table, gated by its own check box. It fetches every entity from the service
 * and writes one row per entity holding only the selected attribute columns, either as CSV lines
 * appended to a file or as rows on a POI sheet. Headlines come from the selected attribute labels,
 * in the same order as the cells. The check boxes are read at write time, so callers set them
 * first.
 */
package com.soldaza.xbook_spring.export;

import com.soldaza.xbook_spring.AbstractVersionAttributeEntity;
import com.soldaza.xbook_spring.services.AbstractBaseService;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ExportTable <S extends AbstractBaseService<T>, T extends AbstractVersionAttributeEntity> {
    private static final Logger log = LoggerFactory.getLogger(ExportTable.class);

    private final S service;
    private final String name;
    private final JCheckBox tableCheckBox;
    private final List<ExportAttributeCheckBox<T>> attributeCheckBoxes;
    /**
     * Used by escapeSpecialCharacters to decide on quoting; writeCSV joins cells with its own
     * semicolon literal.
     */
    private final String csvColumnDivider = ";";

    public ExportTable(String name, S service, List<ExportAttributeCheckBox<T>> attributeCheckBoxes) {
        this.name = name;
        this.tableCheckBox = new JCheckBox();
        this.service = service;
        this.attributeCheckBoxes = attributeCheckBoxes;
    }

    /**
     * Opens the file in append mode, creating it if absent, so several tables add their rows to
     * one file; an unselected table opens it but writes nothing. No headline row is written here.
     */
    public void writeCSV(File file) throws IOException {
        try (FileWriter fileWriter = new FileWriter(file, true);
             BufferedWriter writer = new BufferedWriter(fileWriter)) {

            if (tableCheckBox.isSelected()) {
                List<T> entities = this.getEntities();
                for (T objectToExport : entities) {
                    List<String> rowData = new ArrayList<>();
                    for (ExportAttributeCheckBox<T> checkBox : attributeCheckBoxes) {
                        if (checkBox.isSelected()) {
                            String value = checkBox.getValue(objectToExport).toString();
                            rowData.add(escapeSpecialCharacters(value));
                        }
                    }
                    writer.write(String.join(";", rowData));
                    writer.newLine();
                }
            }
        }
    }

    /**
     * Returns the next free row: startRow 2 with three entities gives 5, and an unselected table
     * returns startRow unchanged, so callers can chain tables on one sheet.
     */
    public int writeExcel(Sheet sheet, int startRow) throws IOException {
        int rowNum = startRow;

        if (tableCheckBox.isSelected()) {
            List<T> entities = this.getEntities();
            for (T entity : entities) {
                Row row = sheet.createRow(rowNum);
                int cellNum = 0;

                for (ExportAttributeCheckBox<T> checkBox : attributeCheckBoxes) {
                    if (checkBox.isSelected()) {
                        Object value = checkBox.getValue(entity);
                        // cellNum advances only for selected attributes, so the cells sit in
                        // adjacent columns with no gaps for skipped ones.
                        row.getCell(cellNum++, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)
                                .setCellValue(value.toString());
                    }
                }
                rowNum++;
            }
        }
        return rowNum;
    }

    protected List<T> getEntities() throws IOException {
        return this.service.findAll();
    }

    /**
     * Uses the same order and filter as the cells, so each headline lines up with its column.
     */
    public List<String> getHeadlines() {
        return attributeCheckBoxes.stream()
                .filter(AbstractButton::isSelected)
                .map(AbstractButton::getText)
                .collect(Collectors.toList());
    }

    /**
     * Line breaks become spaces, and a value containing the divider or a quote is wrapped in
     * double quotes with inner double quotes doubled, so a"b becomes "a""b".
     */
    private String escapeSpecialCharacters(String data) {
        String escapedData = data.replace("\n", " ").replace("\r", " ");
        if (escapedData.contains(csvColumnDivider) || escapedData.contains("\"") || escapedData.contains("'")) {
            escapedData = "\"" + escapedData.replace("\"", "\"\"") + "\"";
        }
        return escapedData;
    }

    public S getService() {
        return service;
    }

    public String getName() {
        return name;
    }

    public JCheckBox getTableCheckBox() {
        return tableCheckBox;
    }

    public List<ExportAttributeCheckBox<T>> getAttributeCheckBoxes() {
        return attributeCheckBoxes;
    }

    public String getCsvColumnDivider() {
        return csvColumnDivider;
    }
}
