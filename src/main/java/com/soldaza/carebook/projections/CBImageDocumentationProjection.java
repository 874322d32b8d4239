/*
 * Read-only projection of one image documentation entry: file name, image type and specification
 * as code-table entities, plus image content text, author and date.
 */
package com.soldaza.carebook.projections;

import com.soldaza.carebook.code_tables.CBImageType;
import com.soldaza.carebook.code_tables.CBSpecification;
import com.soldaza.xbook_spring.projections.AbstractEntityProjection;

import java.util.Date;

public interface CBImageDocumentationProjection extends AbstractEntityProjection {
    String getFileName();

    CBImageType getImageType();

    CBSpecification getSpecification();

    String getImageContent();

    String getAuthor();

    Date getDate();
}
