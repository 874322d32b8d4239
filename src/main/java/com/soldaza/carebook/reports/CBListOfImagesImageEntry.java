/*
 * One image row in the image list report, with every field except the id held as text; equality
 * and hashing rest on the id alone.
 */
package com.soldaza.carebook.reports;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.Objects;

@Getter @Setter
@AllArgsConstructor @NoArgsConstructor
public class CBListOfImagesImageEntry {
    private Integer id;
    private String fileName;
    private String imageType;
    private String specification;
    private String imageContent;
    private String author;
    private String date;

    /**
     * Requires the exact same class, so a subclass instance is never equal; two entries with null
     * ids count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CBListOfImagesImageEntry that = (CBListOfImagesImageEntry) o;
        return Objects.equals(id, that.id);
    }

    /**
     * Uses only id to stay consistent with equals, giving 0 when id is null.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
