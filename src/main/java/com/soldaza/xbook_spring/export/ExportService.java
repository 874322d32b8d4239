package com.soldaza.xbook_spring.export;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.report.FileSaver;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Runs the export of an export screen: asks for the target file (CSV or Excel, named after the
 * given file name) and writes every selected table into it. In a CSV file the tables follow one
 * another, each introduced by its name and its headlines; in an Excel file each table gets its
 * own sheet.
 */
public class ExportService {

    private static final Logger logger = LogManager.getLogger(ExportService.class);

    private static final FileNameExtensionFilter CSV_FILTER = new FileNameExtensionFilter("CSV", "csv");
    private static final FileNameExtensionFilter EXCEL_FILTER = new FileNameExtensionFilter("Excel", "xlsx");

    private final ExportScreen exportScreen;

    public ExportService(ExportScreen exportScreen) {
        this.exportScreen = exportScreen;
    }

    /**
     * Exports the selected tables.
     *
     * @param fileName the suggested file name, without extension
     * @param exportTables all tables of the screen; only those whose table check box is selected
     *            are written
     * @return true when a file was written, false when nothing was selected or the user cancelled
     * @throws IllegalArgumentException when an existing target file cannot be replaced, e.g.
     *             because another program holds it open
     */
    public boolean exportData(String fileName, List<ExportTable<?, ?>> exportTables) throws IOException, InvalidFormatException {
        // Only tables whose check box is ticked take part. They keep the order of exportTables,
        // which is the order they have in the file.
        List<ExportTable<?, ?>> selectedTables = new ArrayList<>();
        for (ExportTable<?, ?> exportTable : exportTables) {
            if (exportTable.getTableCheckBox().isSelected()) {
                selectedTables.add(exportTable);
            }
        }
        // Returns before the file dialog opens, so no file is created when nothing is selected.
        if (selectedTables.isEmpty()) {
            Footer.displayWarning(Loc.get("NO_TABLE_SELECTED"));
            return false;
        }

        File file = FileSaver.chooseFile(exportScreen, fileName == null ? "" : fileName, CSV_FILTER, EXCEL_FILTER);
        if (file == null) {
            return false;
        }
        // The CSV writer appends to the file. An old file must therefore be removed first, or its
        // content would stay in front of the new tables.
        if (file.exists() && !file.delete()) {
            throw new IllegalArgumentException("File in use: " + file);
        }

        Footer.showProgressBar();
        Footer.setProgressBarValue(0);
        // Any extension other than xlsx, in any case and including no extension, gives CSV.
        if (FilenameUtils.getExtension(file.getName()).equalsIgnoreCase("xlsx")) {
            writeExcel(file, selectedTables);
        } else {
            writeCsv(file, selectedTables);
        }
        logger.info("Exported " + selectedTables.size() + " table(s) to " + file);
        return true;
    }

    /**
     * Writes the tables one after another. The tables append their rows to the file themselves,
     * so the name and headline lines are appended before each table.
     */
    private void writeCsv(File file, List<ExportTable<?, ?>> tables) throws IOException {
        // The writer is closed before table.writeCSV appends to the same file. This flushes the
        // name and headlines so they come before the table's rows.
        for (int i = 0; i < tables.size(); i++) {
            ExportTable<?, ?> table = tables.get(i);
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(file, true))) {
                // A blank line separates each table from the one before; the first table starts on
                // the first line.
                if (i > 0) {
                    writer.newLine();
                }
                writer.write(table.getName());
                writer.newLine();
                writer.write(String.join(table.getCsvColumnDivider(), table.getHeadlines()));
                writer.newLine();
            }
            table.writeCSV(file);
            // Progress in percent after each table, e.g. 2 of 4 tables gives 50.0.
            Footer.setProgressBarValue((i + 1) * 100.0 / tables.size());
        }
    }

    /**
     * Writes each table into its own sheet: the headlines in the first row, the entities below.
     */
    private void writeExcel(File file, List<ExportTable<?, ?>> tables) throws IOException {
        // The whole workbook is built in memory. The file is only written once all sheets are
        // filled, so a failure before then writes nothing to it.
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            // Holds names in lower case, because a workbook rejects sheet names that differ only
            // in case.
            Set<String> usedSheetNames = new HashSet<>();
            for (int i = 0; i < tables.size(); i++) {
                ExportTable<?, ?> table = tables.get(i);
                Sheet sheet = workbook.createSheet(getUniqueSheetName(table.getName(), usedSheetNames));

                // Row 0 holds the headlines, so the table writes its rows from row 1.
                Row headlineRow = sheet.createRow(0);
                int cellNum = 0;
                for (String headline : table.getHeadlines()) {
                    headlineRow.createCell(cellNum++).setCellValue(headline);
                }
                table.writeExcel(sheet, 1);
                Footer.setProgressBarValue((i + 1) * 100.0 / tables.size());
            }
            try (OutputStream out = new FileOutputStream(file)) {
                workbook.write(out);
            }
        }
    }

    /**
     * Sheet names are limited to 31 characters and must be unique, e.g. two tables named "Finding"
     * give "Finding" and "Finding (2)".
     */
    private static String getUniqueSheetName(String tableName, Set<String> usedSheetNames) {
        // createSafeSheetName replaces characters a sheet name may not hold and cuts the name to
        // 31 characters. A null or empty table name becomes "Table".
        String base = WorkbookUtil.createSafeSheetName(tableName == null || tableName.isEmpty() ? "Table" : tableName);
        String name = base;
        // Numbering starts at 2, because the first table with a name keeps it unchanged.
        int counter = 2;
        while (usedSheetNames.contains(name.toLowerCase())) {
            String suffix = " (" + counter++ + ")";
            // Shortens the base so that base plus suffix still fits in 31 characters, e.g. a
            // 31-character base with " (2)" keeps its first 27 characters.
            name = (base.length() + suffix.length() > 31 ? base.substring(0, 31 - suffix.length()) : base) + suffix;
        }
        usedSheetNames.add(name.toLowerCase());
        return name;
    }
}
