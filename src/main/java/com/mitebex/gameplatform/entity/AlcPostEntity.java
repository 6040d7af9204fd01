/*
 * Read-only record filled by Gson through its three private fields, which have getters only.
 */
package com.mitebex.gameplatform.entity;

/**
 * 分舵（Gson解析）
 */
public class AlcPostEntity {
	private String id;// 分舵id
	private String name;// 名称
	private String dengji;// 等级 1-6

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDengji() {
		return dengji;
	}
}
