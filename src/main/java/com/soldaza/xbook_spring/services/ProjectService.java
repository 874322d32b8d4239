/*
 * Generic base for project services of any Project subtype, all sharing the project table.
 * findByUser fetches a user's projects and caches a copy of the list.
 * getProjectByIdFromLoadedProjects then finds a project by id in that cache without another
 * request.
 */
package com.soldaza.xbook_spring.services;

import com.soldaza.xbook_spring.Project;

import de.fentalia.vetmed.xbook.api.exception.NotLoadedException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class ProjectService<T extends Project> extends AbstractBaseService<T> {

    private ArrayList<T> loadedProjects;

    public List<T> findByUser(Integer userId) throws IOException {
        List<T> projects = findMultiResultWithUrl("/user/" + userId);
        // The cache holds a copy, so changes to the list returned to the caller do not alter it.
        setLoadedProjects(new ArrayList<>(projects));
        return projects;
    }


    @Override
    public String getTableName() {
        return "project";
    }

    /**
     * Returns the first cached project whose id equals the argument and throws NotLoadedException
     * when none matches; findByUser or setLoadedProjects has to run first.
     */
    public T getProjectByIdFromLoadedProjects(Integer id) throws NotLoadedException {
        return loadedProjects.stream()
                .filter(project -> Objects.equals(id, project.getId()))
                .findFirst()
                .orElseThrow(NotLoadedException::new);
    }

    public ArrayList<T> getLoadedProjects() {
        return loadedProjects;
    }

    public void setLoadedProjects(ArrayList<T> loadedProjects) {
        this.loadedProjects = loadedProjects;
    }
}
