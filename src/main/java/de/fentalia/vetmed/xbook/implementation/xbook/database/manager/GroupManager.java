package de.fentalia.vetmed.xbook.implementation.xbook.database.manager;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;

import java.sql.Connection;

/**
 * Groups of users: the rights a rank of a group gives its members, and the rights a group has in a
 * project. The columns name these rights in the group and rights screens and in the rights
 * exchanged with the server.
 */
public class GroupManager extends TableManager {

    /**
     * Both tables have columns named ReadRight, WriteRight and EditProjectRight, and constants of
     * either table share display names, so only this prefix tells them apart, e.g.
     * "group_rights.ReadRight" against "projectright_group.ReadRight".
     */
    private static final String TABLE_NAME_GROUP_RIGHTS = "group_rights";
    private static final String TABLE_NAME_PROJECT_RIGHT_GROUP = "projectright_group";

    /* Rights a rank gives the members of a group in the projects of the group */
    public static final ColumnType GROUP_RIGHTS_READ = new ColumnType(TABLE_NAME_GROUP_RIGHTS + ".ReadRight",
            ColumnType.Type.BOOLEAN, ColumnType.ExportType.NONE).setDisplayName(Loc.get("READ_RIGHT"));
    public static final ColumnType GROUP_RIGHTS_WRITE = new ColumnType(TABLE_NAME_GROUP_RIGHTS + ".WriteRight",
            ColumnType.Type.BOOLEAN, ColumnType.ExportType.NONE).setDisplayName(Loc.get("WRITE_RIGHT"));
    public static final ColumnType GROUP_RIGHTS_EDIT_PROJECT = new ColumnType(TABLE_NAME_GROUP_RIGHTS + ".EditProjectRight",
            ColumnType.Type.BOOLEAN, ColumnType.ExportType.NONE).setDisplayName(Loc.get("EDIT_PROJECT_RIGHT"));
    /**
     * Stored under the column name ChangeGroup; it has no counterpart among the rights a group has
     * in a project.
     */
    public static final ColumnType GROUP_RIGHTS_EDIT_GROUP = new ColumnType(TABLE_NAME_GROUP_RIGHTS + ".ChangeGroup",
            ColumnType.Type.BOOLEAN, ColumnType.ExportType.NONE).setDisplayName(Loc.get("EDIT_GROUP_RIGHT"));

    /* Rights a group has in a project */
    public static final ColumnType PROJECT_RIGHT_GROUP_READ = new ColumnType(TABLE_NAME_PROJECT_RIGHT_GROUP + ".ReadRight",
            ColumnType.Type.BOOLEAN, ColumnType.ExportType.NONE).setDisplayName(Loc.get("READ_RIGHT"));
    public static final ColumnType PROJECT_RIGHT_GROUP_WRITE = new ColumnType(TABLE_NAME_PROJECT_RIGHT_GROUP + ".WriteRight",
            ColumnType.Type.BOOLEAN, ColumnType.ExportType.NONE).setDisplayName(Loc.get("WRITE_RIGHT"));
    public static final ColumnType PROJECT_RIGHT_GROUP_EDIT_PROJECT = new ColumnType(
            TABLE_NAME_PROJECT_RIGHT_GROUP + ".EditProjectRight", ColumnType.Type.BOOLEAN, ColumnType.ExportType.NONE)
            .setDisplayName(Loc.get("EDIT_PROJECT_RIGHT"));

    /**
     * The manager of the logged-in user, whose groups are handled.
     */
    protected final UserManager user;

    /**
     * The connection may be null when the data is kept on a server; statements then fail with an
     * SQLException.
     */
    public GroupManager(UserManager user, Connection connection, String databaseName) {
        super(connection, databaseName);
        this.user = user;
    }
}
