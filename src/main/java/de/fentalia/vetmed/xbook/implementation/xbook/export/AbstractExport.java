package de.fentalia.vetmed.xbook.implementation.xbook.export;

import de.fentalia.vetmed.xbook.api.database.manager.IStandardColumnTypes;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;

/**
 * Writes the entries of a project, as the controller delivers them in export results, into a
 * CSV file. Internal id columns are left out unless they were asked for. Books name the default
 * file through {@link #getDefaultFile(ProjectDataSet)}.
 */
public abstract class AbstractExport {

    private static final char CSV_DELIMITER = ';';

    /**
     * Writes the results one below the other, each with its headline row, separated by an empty
     * line.
     *
     * @param file the target, or null for the default file of the project with ".csv" appended
     * @param exportIds the id columns to keep; other id columns are removed from the results
     * @return the written file
     */
    public File exportToCsv(final ProjectDataSet project, final List<ExportResult> results, final ArrayList<ColumnType> exportIds,
            final File file) throws IOException {
        // With the default getDefaultFile the path is relative, so a project "Dig" is written to
        // "Dig.csv" in the working directory.
        File target = file != null ? file : new File(getDefaultFile(project).getPath() + ".csv");
        CSVFormat format = CSVFormat.Builder.create(CSVFormat.DEFAULT).setDelimiter(CSV_DELIMITER).build();

        // Written as UTF-8. An existing file is overwritten. The try closes the printer and then
        // the writer, so the file is complete when it returns.
        try (BufferedWriter writer = Files.newBufferedWriter(target.toPath(), StandardCharsets.UTF_8);
                CSVPrinter printer = new CSVPrinter(writer, format)) {
            boolean first = true;
            for (ExportResult result : results) {
                // This changes each result in place, so the caller's results lose the id columns
                // too. It runs before the headline is printed, which keeps the headline and rows
                // to the same columns.
                removeIdsIfNotInList(result, exportIds);
                // The empty line goes between results, never before the first; an empty list gives
                // an empty file.
                if (!first) {
                    printer.println();
                }
                first = false;
                printer.printRecord(result.getHeadlines().values());
                for (ArrayList<String> row : result) {
                    printer.printRecord(row);
                }
            }
        }
        return target;
    }

    /**
     * The file an export of the project is written to when the user names none; by default named
     * after the project.
     */
    protected File getDefaultFile(final ProjectDataSet p) {
        return new File(p.getProjectName());
    }

    /**
     * Removes the internal id columns (the entry id and id references to other tables) from the
     * headlines and every row, except those listed in exportIds.
     */
    protected void removeIdsIfNotInList(final ExportResult entries, final ArrayList<ColumnType> exportIds) {
        // exportIds must not be null once an id column is present. Headlines and rows are filtered
        // by the same test, so they keep matching columns.
        entries.getHeadlines().keySet().removeIf(columnType -> isIdColumn(columnType) && !exportIds.contains(columnType));
        for (ExportRow row : entries.getEntries().values()) {
            row.keySet().removeIf(columnType -> isIdColumn(columnType) && !exportIds.contains(columnType));
        }
    }

    private static boolean isIdColumn(final ColumnType columnType) {
        // The standard entry id, and every column typed as an id reference, counts as an id
        // column.
        return IStandardColumnTypes.ID.equals(columnType) || columnType.getType() == ColumnType.Type.ID;
    }
}
