package com.soldaza.xbook_spring.services;

import java.io.IOException;
import java.util.List;

/**
 * Service for a code table whose rows form a tree; being an instance of this class marks a table
 * as hierarchic.
 *
 * @param <T> the row type of the table
 */
public abstract class AbstractHierarchicService<T> extends AbstractBaseService<T> {

    /**
     * The direct children of a row, via GET {t}/parent/{parentId}; 0 gives the root rows.
     */
    public List<T> findByParentId(int parentId) throws IOException {
        // Takes a primitive int, so a null parent cannot be asked for. 12 gives "/parent/12".
        return findMultiResultWithUrl("/parent/" + parentId);
    }
}
