package com.soldaza.xbook_spring.filter;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A search over one table: filters on its own fields and filters on joined tables, all of which
 * must hold. Both lists start empty so filter rows can add to them. Serialized with snake_case
 * keys (join_filter_requests).
 */
@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy.class)
public class SearchRequest implements Serializable {
    private List<FilterRequest> filters = new ArrayList<>();
    private List<JoinFilterRequest> joinFilterRequests = new ArrayList<>();
}
