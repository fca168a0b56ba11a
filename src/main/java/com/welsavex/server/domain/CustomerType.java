package com.welsavex.server.domain;

/**
 * 类型: 校内学生，校外学生，合作伙伴，企业，公众用户，代理商
 */
public enum CustomerType {

	/**
	 * Three of these names also appear in ActivityCustomerType; the two enums are separate types.
	 */
	INSTUDENT, // 校内学生
	OFFSTUDENT, // 校外学生
	COPARTNER, // 合作伙伴
	ENTERPRISE, // 企业
	PUBLICUSER, // 公众用户
	AGENT // 代理商
}
