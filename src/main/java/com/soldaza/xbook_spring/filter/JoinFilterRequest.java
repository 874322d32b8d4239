/*
 * Carries a join column name with a nested FilterRequest as a serializable value. Jackson reads
 * and writes its keys in snake_case (join_column_name, filter_request) and skips unknown keys, and
 * Lombok supplies the accessors, constructors and builder.
 */
package com.soldaza.xbook_spring.filter;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy.class)
public class JoinFilterRequest implements Serializable {
    private String joinColumnName;
    private FilterRequest filterRequest;
}
