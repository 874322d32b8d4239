package com.soldaza.xbook_spring.keys;

import com.soldaza.xbook_spring.Group;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Key of the rights of a rank: the group and the rank number within it.
 */
@Embeddable
@Getter
@Setter
@EqualsAndHashCode
public class GroupRankKey implements Serializable {

    @ManyToOne
    private Group group;
    /**
     * Equal keys need both an equal group and an equal rank.
     */
    private Integer rank;
}
