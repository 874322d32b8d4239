/*
 * Adds the project reference on top of the shared standard values. After the base mapper fills
 * them, each entity gets a new CBProject whose id comes from the data set's project key. Entities
 * must be CBAbstractEntity, or the cast throws ClassCastException.
 */
package com.soldaza.carebook.database.services.mapper;

import com.soldaza.carebook.CBAbstractEntity;
import com.soldaza.carebook.CBProject;
import com.soldaza.xbook_spring.AbstractUserAttributeEntity;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;

public abstract class CBMapper<T extends AbstractUserAttributeEntity> extends AbstractMapper<T>
{
    @Override
    protected void setStandardValues(T entity, EntryDataSet dataSet)
    {
        super.setStandardValues(entity, dataSet);
        CBProject cbProject = new CBProject();
        cbProject.setId(dataSet.getProjectKey().getID());
        ((CBAbstractEntity) entity).setProject(cbProject);
    }
}
