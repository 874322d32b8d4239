package de.fentalia.vetmed.xbook.implementation.xbook.database.manager;

import java.sql.Connection;

/**
 * Selects the language of language-dependent code tables. Their rows carry a Language column; a
 * row of language 0 holds a value shown in every language.
 */
public class LanguageManager extends TableManager {

    /**
     * Id of the language the code table values are shown in; 0 while no language is chosen, so
     * that only the values of every language are shown.
     */
    public static int languageID = 0;

    public LanguageManager(Connection connection, String databaseName) {
        super(connection, databaseName);
    }

    /**
     * The condition selecting the rows of the given code table in the current language or in
     * every language, e.g. "(material.Language=2 OR material.Language=0)".
     */
    public static String getLanguageQuery(String tableName) {
        // While languageID is 0 both terms test Language=0, so only the rows of every language are
        // selected. languageID is static, so every code table uses the same language.
        return "(" + tableName + ".Language=" + languageID + " OR " + tableName + ".Language=0)";
    }
}
