/*
 * Holds a list of AlcPostEntity items on top of BaseEntity; the list stays null unless the
 * constructor or setList sets it.
 */
package com.mitebex.gameplatform.entity;

import java.util.List;

public class AlcListEntity extends BaseEntity {

	private List<AlcPostEntity> list;
	 
	public AlcListEntity() {
	}

	public List<AlcPostEntity> getList() {
		return list;
	}

	public void setList(List<AlcPostEntity> list) {
		this.list = list;
	}

	public AlcListEntity(List<AlcPostEntity> list) {
		super();
		this.list = list;
	}

	@Override
	public String toString() {
		return "AlcListEntity [list=" + list + "]";
	}

	
	
}
