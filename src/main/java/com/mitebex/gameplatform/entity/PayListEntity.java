/*
 * One item from the pay list. It inherits success and message from BaseEntity, and every field,
 * including money and tili, is kept as a string.
 */
package com.mitebex.gameplatform.entity;

/**
 * 充值商品（体力值、VIP）
 */
public class PayListEntity extends BaseEntity {
	private String id;// 商品id
	private String type;// 类型
	private String money;// 价格
	private String content;// 说明
	private String name;// 名称
	private String tili;// 体力值
	private String shebei;// 设备

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	/**
	 * content has a setter but no getter, so it cannot be read through this class.
	 */
	public void setContent(String content) {
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTili() {
		return tili;
	}

	public void setTili(String tili) {
		this.tili = tili;
	}

	public String getShebei() {
		return shebei;
	}

	public void setShebei(String shebei) {
		this.shebei = shebei;
	}
}
