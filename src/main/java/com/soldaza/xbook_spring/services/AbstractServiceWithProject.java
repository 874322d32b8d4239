package com.soldaza.xbook_spring.services;

import com.soldaza.xbook_spring.filter.SearchRequest;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.exception.NotLoadedException;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.AbstractMainFrame;

import java.io.IOException;
import java.util.List;

/**
 * Service for a table whose rows belong to a project. Listing, searching, counting and reading the
 * values of a column are limited to the project currently loaded in the controller, through the
 * paths {t}/project/{projectId}, {t}/project/{projectId}/projected, /search, /count and
 * /column/{col}. Reading, saving and deleting single rows work as in the base service.
 *
 * @param <T> the entity type of the table
 */
public abstract class AbstractServiceWithProject<T> extends AbstractBaseService<T> {

    /**
     * The path prefix of the loaded project, read at every call, e.g. "/project/7".
     */
    protected String getProjectPath() throws IOException {
        try {
            // NotLoadedException is the only failure turned into a message. Nothing is cached, so
            // a project switch applies to the next request.
            return "/project/" + AbstractMainFrame.getMainFrame().getController().getCurrentProject().getProjectId();
        } catch (NotLoadedException e) {
            throw new IOException(Loc.get("NO_PROJECT_IS_LOADED"), e);
        }
    }

    @Override
    public List<T> findAll() throws IOException {
        // The project path replaces "/all". Project 7 lists via "/project/7", and paged via
        // "/project/7?offset=0&limit=50".
        return findMultiResultWithUrl(getProjectPath());
    }

    @Override
    public List<T> findAll(int offset, int limit) throws IOException {
        return findMultiResultWithUrl(getProjectPath() + pageQuery(offset, limit));
    }

    @Override
    public List<T> findAll(SearchRequest searchRequest) throws IOException {
        return findMultiResultWithPost(getProjectPath() + "/search", searchRequest);
    }

    @Override
    public List<T> findAllProjected(int offset, int limit) throws IOException {
        return findMultiResultWithUrl(getProjectPath() + "/projected" + pageQuery(offset, limit));
    }

    @Override
    public int count() throws IOException {
        return countWithUrl(getProjectPath() + "/count");
    }

    @Override
    public List<String> findSingleColumn(String column) throws IOException {
        // Project 7 and column "a b" give "/project/7/column/a%20b".
        return findSingleColumnWithUrl(getProjectPath() + "/column/", column);
    }
}
