/*
 * Photo report model whose four fields are public and also get Lombok getters and setters; the
 * finding number is held as text.
 */
package com.soldaza.carebook.reports;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter @Setter
@AllArgsConstructor @NoArgsConstructor
public class CBPhoto {
    public String activityNumber;
    public String community;
    public String findingNumber;
    public String findLabelNumber;
}
