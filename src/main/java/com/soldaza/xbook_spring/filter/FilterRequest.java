package com.soldaza.xbook_spring.filter;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One condition of a search: the field (key), how it is compared and the value, or the values
 * for IN. Serialized with snake_case keys (field_type, value_to).
 */
@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy.class)
public class FilterRequest implements Serializable {
    private String key;
    private Operator operator;
    private FieldType fieldType;
    private Object value;
    private Object valueTo;
    private List<Object> values;
}
