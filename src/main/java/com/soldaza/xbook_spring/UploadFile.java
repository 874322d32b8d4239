package com.soldaza.xbook_spring;

import javax.persistence.Lob;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

/**
 * Base of entities that hold an uploaded file: its name, the path it was taken from and its
 * content (sent as base64 in JSON). Subclasses name the table.
 */
@MappedSuperclass
@Getter
@Setter
public abstract class UploadFile extends AbstractUserAttributeEntity {

    private String fileName;
    /**
     * The path the file was read from on the client; the upload field compares it with its text to
     * tell a stored file from a new one.
     */
    private String path;
    /**
     * Mapped as a large object column.
     */
    @Lob
    private byte[] data;
}
