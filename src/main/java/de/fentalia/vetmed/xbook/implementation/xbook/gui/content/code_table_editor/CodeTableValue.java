package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.code_table_editor;

/**
 * One value of a code table as the code table editor shows and edits it: id, value, optional
 * parent id (hierarchic tables) and the version of the stored row. Ids are kept as text because
 * they come from the editor's text fields as well as from the stored entities.
 */
public class CodeTableValue {

    private String id;
    private String value;
    private String parentId;
    /**
     * The version of the stored row, as the stored entity gives it.
     */
    private Number version;

    public String getId() {
        return id;
    }

    /**
     * A null id stays null; for example, 7 becomes "7".
     */
    public void setId(Integer id) {
        this.id = id == null ? null : String.valueOf(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getParentId() {
        return parentId;
    }

    /**
     * A null parent id stays null; for example, 3 becomes "3".
     */
    public void setParentId(Integer parentId) {
        this.parentId = parentId == null ? null : String.valueOf(parentId);
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Number getVersion() {
        return version;
    }

    public void setVersion(Number version) {
        this.version = version;
    }
}
