/*
 * Declares no members of its own; all its state and behaviour come from BaseEntity.
 */
package com.mitebex.gameplatform.entity;

public class HuodongListEntity extends BaseEntity {
}
