package de.fentalia.vetmed.xbook.implementation.xbook.database.manager;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;

import java.sql.Connection;

/**
 * The rights single users have in a project: reading, writing, and editing the project itself.
 * The columns name the rights in the rights screens and in the rights exchanged with the server.
 */
public class ProjectRightManager extends TableManager {

    /**
     * Prefix of every column name, e.g. "projectright.ReadRight"; it tells these columns from the
     * group columns with the same display names.
     */
    private static final String TABLE_NAME = "projectright";

    public static final ColumnType PROJECT_RIGHTS_READ = new ColumnType(TABLE_NAME + ".ReadRight",
            ColumnType.Type.BOOLEAN, ColumnType.ExportType.NONE).setDisplayName(Loc.get("READ_RIGHT"));
    public static final ColumnType PROJECT_RIGHTS_WRITE = new ColumnType(TABLE_NAME + ".WriteRight",
            ColumnType.Type.BOOLEAN, ColumnType.ExportType.NONE).setDisplayName(Loc.get("WRITE_RIGHT"));
    public static final ColumnType PROJECT_RIGHTS_EDIT_PROJECT = new ColumnType(TABLE_NAME + ".EditProjectRight",
            ColumnType.Type.BOOLEAN, ColumnType.ExportType.NONE).setDisplayName(Loc.get("EDIT_PROJECT_RIGHT"));

    /**
     * The manager of the logged-in user, whose rights are asked for.
     */
    protected final UserManager user;

    /**
     * The connection may be null when the data is kept on a server; every statement then throws an
     * SQLException.
     */
    public ProjectRightManager(UserManager user, Connection connection, String databaseName) {
        super(connection, databaseName);
        this.user = user;
    }
}
