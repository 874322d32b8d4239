/*
 * Exports only the project that the controller reports as current, not every record the service
 * holds, with columns for id, project name and project number. The constructor stores the
 * controller. The overridden getEntities reads it on each call and looks the project up by id
 * through the service.
 */
package com.soldaza.carebook.export;

import com.soldaza.carebook.CBProject;
import com.soldaza.carebook.controller.CBController;
import com.soldaza.carebook.database.services.CBProjectService;
import com.soldaza.xbook_spring.AbstractIdAttributeEntity;
import com.soldaza.xbook_spring.Project;
import com.soldaza.xbook_spring.export.ExportAttributeCheckBox;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.exception.NotLoadedException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CBProjectExportTable extends CBExportTable<CBProjectService, CBProject> {

    private static final Logger log = LoggerFactory.getLogger(CBProjectExportTable.class);
    private final CBController controller;

    /**
     * Unlike the other export tables, the ID header here is passed through Loc.get.
     */
    public CBProjectExportTable(CBProjectService service, CBController controller) {
        super(
                Loc.get("PROJECT"),
                service,
                Arrays.asList(new ExportAttributeCheckBox[]{
                        new CBExportAttributeCheckBox<>(Loc.get("ID"), AbstractIdAttributeEntity::getId),
                        new CBExportAttributeCheckBox<>(Loc.get("PROJECT_NAME"), Project::getProjectName),
                        new CBExportAttributeCheckBox<>(Loc.get("PROJECT_NUMBER"), CBProject::getProjectNumber)}));
        this.controller = controller;
    }

    @Override
    protected List<CBProject> getEntities() throws IOException {
        try {
            // A loaded project always yields a one-element list.
            return Collections.singletonList(((CBProjectService) getService())
                    .findById(controller.getCurrentProject().getProjectId()));
        } catch (NotLoadedException e) {
            // When no project is loaded, the failure is logged and an empty list is returned, so
            // the caller gets no entities rather than the NotLoadedException.
            log.error("Project not loaded");
            return new ArrayList<>();
        }
    }
}
